/*
 * Binds the fragment's header and list views from a layout source through ButterKnife and sends
 * list item clicks to the fragment's featureClick with the clicked position; reset clears both
 * view fields.
 */
package com.brivivel.android.app.fragments.guide;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;
import com.brivivel.android.app.widget.HeaderView;

/**
 * A ViewInjector to assign views inside of a target class.
 */
public class GuideDashboardListFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final GuideDashboardListFragment target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, and the description string names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.header_view, "field 'mHeaderView'");
    target.mHeaderView = (HeaderView) view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView' and method 'featureClick'");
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
          // Only the row position is passed on; the parent, row view and row id are ignored.
          target.featureClick(p2);
        }
      });
  }

  public static void reset(GuideDashboardListFragment target) {
    target.mHeaderView = null;
    target.mListView = null;
  }
}
