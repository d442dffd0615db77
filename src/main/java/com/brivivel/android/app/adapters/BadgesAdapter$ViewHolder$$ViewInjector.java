/*
 * Binds the five views of a badge row into BadgesAdapter.ViewHolder and clears them again. inject
 * resolves each id from source through the finder and casts it to ImageView or TextView. reset
 * sets all five fields back to null.
 */
package com.brivivel.android.app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class BadgesAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BadgesAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photo_image_view, "field 'photo'");
    target.photo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.name_text_view, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.position_text_view, "field 'position'");
    target.position = (TextView) view;
    view = finder.findRequiredView(source, R.id.company_text_view, "field 'company'");
    target.company = (TextView) view;
    // eventsCount is package-private, unlike the other fields, and can still be assigned here
    // because this class shares the package.
    view = finder.findRequiredView(source, R.id.events_count_textview, "field 'eventsCount'");
    target.eventsCount = (TextView) view;
  }

  public static void reset(BadgesAdapter.ViewHolder target) {
    target.photo = null;
    target.name = null;
    target.position = null;
    target.company = null;
    target.eventsCount = null;
  }
}
