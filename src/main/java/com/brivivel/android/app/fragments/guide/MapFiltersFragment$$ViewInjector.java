/*
 * Binds the ListView of MapFiltersFragment from a layout source through ButterKnife, failing when
 * R.id.list is absent; reset sets the field back to null.
 */
package com.brivivel.android.app.fragments.guide;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

/**
 * A ViewInjector to assign views inside of a target class.
 */
public class MapFiltersFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final MapFiltersFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = (ListView) view;
  }

  public static void reset(MapFiltersFragment target) {
    target.mListView = null;
  }
}
