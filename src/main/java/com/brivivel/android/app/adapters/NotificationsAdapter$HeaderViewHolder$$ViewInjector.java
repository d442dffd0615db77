/*
 * Binds the three header views of one notifications group into a HeaderViewHolder by id, casting
 * each to its field type. reset nulls the fields so the holder stops referencing the views.
 */
package com.brivivel.android.app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

// Generated code from Butter Knife. Do not modify!
public class NotificationsAdapter$HeaderViewHolder$$ViewInjector {
  /**
   * findRequiredView throws if an id is missing from source. The quoted field name appears in that
   * error message.
   */
  public static void inject(ButterKnife.Finder finder, NotificationsAdapter.HeaderViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.event_name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.clear, "field 'clearButton'");
    target.clearButton = view;
  }

  public static void reset(NotificationsAdapter.HeaderViewHolder target) {
    target.icon = null;
    target.name = null;
    target.clearButton = null;
  }
}
