/*
 * Binds and clears the fragment's list: inject finds the required view with id list in source and
 * casts it to ListView, and reset sets the field to null so the view is not kept.
 */
package com.brivivel.android.app.fragments.schedule;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class SessionsInSpeakerFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.fragments.schedule.SessionsInSpeakerFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = (ListView) view;
  }

  public static void reset(com.brivivel.android.app.fragments.schedule.SessionsInSpeakerFragment target) {
    target.mListView = null;
  }
}
