/*
 * Binds the list and empty-text views from an inflated layout onto an AbstractFeatureFragment, and
 * reset clears those references again.
 */
package com.brivivel.android.app.fragments.base;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class AbstractFeatureFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.fragments.base.AbstractFeatureFragment target, Object source) {
    View view;
    // A missing view fails here with the field name in the message instead of leaving the field
    // null.
    view = finder.findRequiredView(source, R.id.empty_text, "field 'mEmptyTextView'");
    target.mEmptyTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = (ListView) view;
  }

  public static void reset(com.brivivel.android.app.fragments.base.AbstractFeatureFragment target) {
    target.mEmptyTextView = null;
    target.mListView = null;
  }
}
