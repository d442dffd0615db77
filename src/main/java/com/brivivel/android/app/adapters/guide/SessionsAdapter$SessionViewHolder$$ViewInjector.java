/*
 * Fills a session row holder from a row view by finding the title, time, location and track views
 * by resource id, and clears those references again in reset.
 */
package com.brivivel.android.app.adapters.guide;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class SessionsAdapter$SessionViewHolder$$ViewInjector {
  /**
   * Every lookup uses findRequiredView with the field's description, so ButterKnife stops with
   * that name when a layout lacks the id; the track view is stored as a plain View with no cast.
   */
  public static void inject(ButterKnife.Finder finder, final SessionsAdapter.SessionViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_text_view, "field 'titleTextView'");
    target.titleTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.time_text_view, "field 'timeTextView'");
    target.timeTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.location_text_view, "field 'locationTextView'");
    target.locationTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.track_view, "field 'trackView'");
    target.trackView = view;
  }

  /**
   * Nulls all four fields so the holder keeps no reference to the row's views.
   */
  public static void reset(SessionsAdapter.SessionViewHolder target) {
    target.titleTextView = null;
    target.timeTextView = null;
    target.locationTextView = null;
    target.trackView = null;
  }
}
