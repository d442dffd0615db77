/*
 * Binds the four views of BookmarkEventFragment's layout to its fields and clears them again.
 * inject looks up each id in the given source through the ButterKnife finder, which throws for a
 * missing view and names the field in the message, then casts the view to the field's type.
 */
package com.brivivel.android.app.fragments.bookmarks;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class BookmarkEventFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BookmarkEventFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.long_press_to_bookmark, "field 'mLongPressToBookmark'");
    target.mLongPressToBookmark = (TextView) view;
  }

  /**
   * Nulls the same four fields that inject sets, so the fragment no longer holds those views.
   */
  public static void reset(BookmarkEventFragment target) {
    target.mSwipeRefreshLayout = null;
    target.mListView = null;
    target.mEmptyView = null;
    target.mLongPressToBookmark = null;
  }
}
