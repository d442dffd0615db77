/*
 * Binds the seven views of an event card row into EventCardAdapter.ViewHolder and clears them
 * again. inject resolves each id from source through the finder. The icon and the three text views
 * are cast to their widget types, while the three status markers are stored as plain View. reset
 * nulls all seven fields, so the holder keeps no view references.
 */
package com.brivivel.android.app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class EventCardAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EventCardAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon_image_view, "field 'icon'");
    target.icon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = (TextView) view;
    view = finder.findRequiredView(source, R.id.location, "field 'location'");
    target.location = (TextView) view;
    // No cast is needed, because the holder declares these markers as View and any view type in
    // the layout fits.
    view = finder.findRequiredView(source, R.id.checkined_image_view, "field 'checkinedImageView'");
    target.checkinedImageView = view;
    view = finder.findRequiredView(source, R.id.unlocked_image_view, "field 'unlockedImageView'");
    target.unlockedImageView = view;
    view = finder.findRequiredView(source, R.id.eventbrite_image_view, "field 'eventbriteImageView'");
    target.eventbriteImageView = view;
  }

  public static void reset(EventCardAdapter.ViewHolder target) {
    target.icon = null;
    target.name = null;
    target.date = null;
    target.location = null;
    target.checkinedImageView = null;
    target.unlockedImageView = null;
    target.eventbriteImageView = null;
  }
}
