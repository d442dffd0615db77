/*
 * Binds SearchFragment's list and empty-text views by id from a source and routes list item clicks
 * to the fragment's onItemClick; reset clears both fields.
 */
package com.brivivel.android.app.fragments.slidingmenu;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class SearchFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final SearchFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView' and method 'onItemClick'");
    target.mListView = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the position is passed on; the parent, row view and row id are dropped.
          target.onItemClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.empty_text, "field 'mEmptyTextView'");
    target.mEmptyTextView = (TextView) view;
  }

  /**
   * Clears the view fields so the fragment keeps no references to the views.
   */
  public static void reset(SearchFragment target) {
    target.mListView = null;
    target.mEmptyTextView = null;
  }
}
