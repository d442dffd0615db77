/*
 * Binds the views of ExhibitMapQueryFragment. inject first runs the BaseQueryFragment binding for
 * the inherited fields, then looks up the required image_view and progress_layout and casts them
 * to their widget types. reset clears the base fields first and then these two.
 */
package com.brivivel.android.app.fragments.guide;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseQueryFragment$$ViewInjector;

public class ExhibitMapQueryFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.fragments.guide.ExhibitMapQueryFragment target, Object source) {
    // Delegating to the base binding keeps its fields bound. Skipping this call would leave the
    // inherited views null.
    BaseQueryFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.image_view, "field 'mPhotoView'");
    target.mPhotoView = (com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView) view;
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    target.mProgressLayout = (com.brivivel.android.app.widget.ProgressLayout) view;
  }

  public static void reset(com.brivivel.android.app.fragments.guide.ExhibitMapQueryFragment target) {
    BaseQueryFragment$$ViewInjector.reset(target);
    target.mPhotoView = null;
    target.mProgressLayout = null;
  }
}
