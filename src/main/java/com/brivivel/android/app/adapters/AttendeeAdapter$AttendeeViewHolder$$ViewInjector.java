/*
 * Wires the four views of an attendee row into an AttendeeAdapter.AttendeeViewHolder and clears
 * them again. inject looks up each id in source through the ButterKnife finder and casts the
 * result to the field's type, and reset nulls the same four fields.
 */
package com.brivivel.android.app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class AttendeeAdapter$AttendeeViewHolder$$ViewInjector {
  /**
   * The quoted text names the field in the error the finder raises when that id is absent from
   * source.
   */
  public static void inject(ButterKnife.Finder finder, final AttendeeAdapter.AttendeeViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photo_image_view, "field 'photo'");
    target.photo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.name_text_view, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.company_text_view, "field 'company'");
    target.company = (TextView) view;
    view = finder.findRequiredView(source, R.id.position_text_view, "field 'position'");
    target.position = (TextView) view;
  }

  public static void reset(AttendeeAdapter.AttendeeViewHolder target) {
    target.photo = null;
    target.name = null;
    target.company = null;
    target.position = null;
  }
}
