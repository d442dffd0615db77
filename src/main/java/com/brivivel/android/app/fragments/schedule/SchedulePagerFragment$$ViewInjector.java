/*
 * Binds the pager of SchedulePagerFragment with ButterKnife: inject looks up the required
 * R.id.pager view and casts it, and reset clears the field again.
 */
package com.brivivel.android.app.fragments.schedule;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class SchedulePagerFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.fragments.schedule.SchedulePagerFragment target, Object source) {
    View view;
    // ButterKnife reports this field description if the id is absent.
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
  }

  public static void reset(com.brivivel.android.app.fragments.schedule.SchedulePagerFragment target) {
    target.mViewPager = null;
  }
}
