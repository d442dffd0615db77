/*
 * Binds the four views of one notification row into a NotificationViewHolder by id, casting each
 * to its field type. reset nulls them again, so inject must run before any field is read.
 */
package com.brivivel.android.app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

// Generated code from Butter Knife. Do not modify!
public class NotificationsAdapter$NotificationViewHolder$$ViewInjector {
  /**
   * A layout that lacks any of these four ids fails here with an exception naming the field,
   * rather than later with a null view.
   */
  public static void inject(ButterKnife.Finder finder, NotificationsAdapter.NotificationViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_icon, "field 'mainIcon'");
    target.mainIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.small_icon, "field 'smallIcon'");
    target.smallIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = (TextView) view;
    view = finder.findRequiredView(source, R.id.time_text_view, "field 'time'");
    target.time = (TextView) view;
  }

  /**
   * Only the holder's references are dropped; the views themselves are left untouched.
   */
  public static void reset(NotificationsAdapter.NotificationViewHolder target) {
    target.mainIcon = null;
    target.smallIcon = null;
    target.text = null;
    target.time = null;
  }
}
