/*
 * Binds the exhibitor list view into an ExhibitorsFragment and clears it again, handling the
 * parent fragment's views first in both directions.
 */
package com.brivivel.android.app.fragments.guide;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.AbstractFeatureFragment$$ViewInjector;

public class ExhibitorsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.fragments.guide.ExhibitorsFragment target, Object source) {
    AbstractFeatureFragment$$ViewInjector.inject(finder, target, source);
    View view;
    // The lookup is required, so a layout without R.id.list fails injection with a message naming
    // mListView instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = (android.widget.ListView) view;
  }

  public static void reset(com.brivivel.android.app.fragments.guide.ExhibitorsFragment target) {
    AbstractFeatureFragment$$ViewInjector.reset(target);
    target.mListView = null;
  }
}
