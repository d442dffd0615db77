/*
 * Binds the fragment's progress layout from a view source and clears it again. inject fails
 * through findRequiredView when the id is absent, giving the field name in the message, and reset
 * drops the reference.
 */
package com.brivivel.android.app.fragments.settings;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;
import com.brivivel.android.app.widget.ProgressLayout;

public class EventBadgeSettings$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.fragments.settings.EventBadgeSettings target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    target.mProgressLayout = (ProgressLayout) view;
  }

  public static void reset(com.brivivel.android.app.fragments.settings.EventBadgeSettings target) {
    target.mProgressLayout = null;
  }
}
