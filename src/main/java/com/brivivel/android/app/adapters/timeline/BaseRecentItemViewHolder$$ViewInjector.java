/*
 * Binds each view field of the recent-item holder to the view with the matching id found through
 * the given finder. The parent holder's fields are bound first, and reset clears the same fields
 * in the same order, parent fields first.
 */
package com.brivivel.android.app.adapters.timeline;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class BaseRecentItemViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.adapters.timeline.BaseRecentItemViewHolder target, Object source) {
    // Fields declared on the timeline holder are bound before this holder's own fields.
    TimelineViewHolder$$ViewInjector.inject(finder, target, source);
    View view;
    // ButterKnife's findRequiredView throws when the id is absent; the quoted text names the field
    // in that error.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTextView'");
    target.mTitleTextView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = (android.support.v4.view.ViewPager) view;
    view = finder.findRequiredView(source, R.id.pager_container, "field 'mPagerContainer'");
    target.mPagerContainer = (com.brivivel.android.app.widget.PagerContainer) view;
    view = finder.findRequiredView(source, R.id.show_all_button, "field 'mShowAllView'");
    target.mShowAllView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.time_text_view, "field 'mTimeTextView'");
    target.mTimeTextView = (android.widget.TextView) view;
  }

  /**
   * Nulls every field set by inject so the holder stops holding the views.
   */
  public static void reset(com.brivivel.android.app.adapters.timeline.BaseRecentItemViewHolder target) {
    TimelineViewHolder$$ViewInjector.reset(target);
    target.mTitleTextView = null;
    target.mViewPager = null;
    target.mPagerContainer = null;
    target.mShowAllView = null;
    target.mTimeTextView = null;
  }
}
