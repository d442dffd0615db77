package com.brivivel.android.app.fragments.base;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class BaseQueryFragment$$ViewInjector {
  /**
   * The list and swipe views are optional: layouts without a list, like the exhibit map's, have
   * only the progress layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.fragments.base.BaseQueryFragment target, Object source) {
    View view;
    // Optional: null when the layout has no list.
    view = finder.findOptionalView(source, R.id.list);
    target.mListView = (android.widget.ListView) view;
    // Required: a layout without progress_layout throws, with a message naming mProgressLayout.
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    target.mProgressLayout = (com.brivivel.android.app.widget.ProgressLayout) view;
    // Optional: null when the layout has no swipe layout.
    view = finder.findOptionalView(source, R.id.swipe_layout);
    target.mSwipeRefreshLayout = (android.support.v4.widget.SwipeRefreshLayout) view;
  }

  public static void reset(com.brivivel.android.app.fragments.base.BaseQueryFragment target) {
    // Cleared so the fragment holds no views after they are dropped.
    target.mListView = null;
    target.mProgressLayout = null;
    target.mSwipeRefreshLayout = null;
  }
}
