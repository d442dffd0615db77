/*
 * Binds PagerFragment's view fields from an inflated source. inject looks up the pager and the
 * progress layout by id through findRequiredView and casts them to their field types. reset nulls
 * both references so the fragment holds no views after its view is torn down.
 */
package com.brivivel.android.app.fragments.guide;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;
import com.brivivel.android.app.widget.ProgressLayout;

public class PagerFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PagerFragment target, Object source) {
    View view;
    // The description string names the field and appears in the error if the id is missing from
    // the layout.
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    target.mProgressLayout = (ProgressLayout) view;
  }

  public static void reset(PagerFragment target) {
    target.mViewPager = null;
    target.mProgressLayout = null;
  }
}
