/*
 * Wires a BadgesListFragment to its views through ButterKnife. inject looks up the list, the swipe
 * layout and the add-profile button in source, stores the first two on the fragment and routes the
 * button's clicks to onAddNewProfileClick; reset clears the stored views.
 */
package com.brivivel.android.app.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class BadgesListFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final BadgesListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = (ListView) view;

    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;

    view = finder.findRequiredView(source, R.id.add_new_profile, "method 'onAddNewProfileClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onAddNewProfileClick();
        }
      });
  }

  /**
   * Only the two fields are cleared; the button's click listener stays on its view.
   */
  public static void reset(BadgesListFragment target) {
    target.list = null;
    target.mSwipeRefreshLayout = null;
  }
}
