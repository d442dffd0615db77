/*
 * Binds the three views of MyScheduleFragment's layout to its fields by resource id, and clears
 * those fields again; inject must run once the view exists, and reset when that view is torn down.
 */
package com.brivivel.android.app.fragments.schedule;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class MyScheduleFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.fragments.schedule.MyScheduleFragment target, Object source) {
    View view;
    // The quoted field name is the description ButterKnife uses in the error it raises if the
    // required id is missing.
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = (StickyListHeadersListView) view;
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmpty'");
    target.mEmpty = view;
    view = finder.findRequiredView(source, R.id.long_press_to_bookmark, "field 'longPressToBookmark'");
    target.longPressToBookmark = (TextView) view;
  }

  /**
   * Nulling the fields keeps the fragment from holding views of a destroyed hierarchy.
   */
  public static void reset(com.brivivel.android.app.fragments.schedule.MyScheduleFragment target) {
    target.mListView = null;
    target.mEmpty = null;
    target.longPressToBookmark = null;
  }
}
