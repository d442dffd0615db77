/*
 * Binds the views of a PhotosViewHolder by resource id through a ButterKnife Finder, and clears
 * them again. inject first runs the ContentViewHolder binding so the inherited fields are set,
 * then fills the text view, pager and pager container. reset mirrors this: the parent's fields are
 * cleared first, then these three are set to null.
 */
package com.brivivel.android.app.adapters.timeline;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;
import com.brivivel.android.app.widget.PagerContainer;

public class PhotosViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, PhotosViewHolder target, Object source) {
    ContentViewHolder$$ViewInjector.inject(finder, (ContentViewHolder) target, source);

    View view;
    // The last argument names the field in the error raised when the id is not found in source.
    view = finder.findRequiredView(source, R.id.text, "field 'mMessageTextView'");
    target.mMessageTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.pager_container, "field 'mPagerContainer'");
    target.mPagerContainer = (PagerContainer) view;
  }

  public static void reset(PhotosViewHolder target) {
    ContentViewHolder$$ViewInjector.reset((ContentViewHolder) target);

    target.mMessageTextView = null;
    target.mViewPager = null;
    target.mPagerContainer = null;
  }
}
