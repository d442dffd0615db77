/*
 * Butter Knife view binder that looks up three child views of the fragment's layout by id and
 * assigns them to the fragment's fields; reset clears those fields again.
 */
package com.brivivel.android.app.fragments.bookmarks;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class BookmarksFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.fragments.bookmarks.BookmarksFragment target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field description, when the id is absent from
    // source.
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.long_press_to_bookmark, "field 'mLongPressToBookmark'");
    target.mLongPressToBookmark = (TextView) view;
  }

  public static void reset(com.brivivel.android.app.fragments.bookmarks.BookmarksFragment target) {
    target.mListView = null;
    target.mEmptyView = null;
    target.mLongPressToBookmark = null;
  }
}
