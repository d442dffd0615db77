/*
 * Binds the list view of ScheduleFilteredByTracksFragment with ButterKnife: inject looks up
 * R.id.list in source and casts it, and reset clears the field again.
 */
package com.brivivel.android.app.fragments.schedule;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ScheduleFilteredByTracksFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.fragments.schedule.ScheduleFilteredByTracksFragment target, Object source) {
    View view;
    // ButterKnife uses the field description in its error when the id is absent.
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = (StickyListHeadersListView) view;
  }

  public static void reset(com.brivivel.android.app.fragments.schedule.ScheduleFilteredByTracksFragment target) {
    target.mListView = null;
  }
}
