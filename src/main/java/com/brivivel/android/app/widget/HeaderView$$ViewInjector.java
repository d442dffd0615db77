/*
 * Binds HeaderView's six view fields to children found under source by id, and clears them again.
 * inject uses findOptionalView, so an id missing from the current layout leaves its field null
 * instead of failing. reset nulls every field, so the view stops holding old children.
 */
package com.brivivel.android.app.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class HeaderView$$ViewInjector {
  /**
   * Each found view is cast straight to the field's type, so a view of another type under one of
   * these ids throws ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final HeaderView target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.banner_image_view);
    target.mBannerImageView = (ImageView) view;
    view = finder.findOptionalView(source, R.id.placeholder_image_view);
    target.mPlaceholderImageView = (ImageView) view;
    view = finder.findOptionalView(source, R.id.headline);
    target.mHeadline = (TextView) view;
    view = finder.findOptionalView(source, R.id.date);
    target.mDate = (TextView) view;
    view = finder.findOptionalView(source, R.id.location);
    target.mLocation = (TextView) view;
    view = finder.findOptionalView(source, R.id.backgroud_header);
    target.mBackgroudHeader = (ImageView) view;
  }

  public static void reset(HeaderView target) {
    target.mBannerImageView = null;
    target.mPlaceholderImageView = null;
    target.mHeadline = null;
    target.mDate = null;
    target.mLocation = null;
    target.mBackgroudHeader = null;
  }
}
