/*
 * Finds the view with id list in the given source and stores it in the fragment's mListView,
 * failing if it is absent; reset nulls the field again.
 */
package com.brivivel.android.app.fragments.guide;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class SpeakersInSessionFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SpeakersInSessionFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = (ListView) view;
  }

  public static void reset(SpeakersInSessionFragment target) {
    target.mListView = null;
  }
}
