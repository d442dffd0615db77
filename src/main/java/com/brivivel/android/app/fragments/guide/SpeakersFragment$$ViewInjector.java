/*
 * Binds the speakers list fragment's views. The AbstractFeatureFragment injector runs first for
 * the inherited fields, then the required list view is found. reset mirrors this order, clearing
 * the inherited fields before the list field.
 */
package com.brivivel.android.app.fragments.guide;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class SpeakersFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.fragments.guide.SpeakersFragment target, Object source) {
    com.brivivel.android.app.fragments.base.AbstractFeatureFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    // The cast throws if the view under that id is not a ListView.
    target.mListView = (android.widget.ListView) view;
  }

  public static void reset(com.brivivel.android.app.fragments.guide.SpeakersFragment target) {
    com.brivivel.android.app.fragments.base.AbstractFeatureFragment$$ViewInjector.reset(target);
    target.mListView = null;
  }
}
