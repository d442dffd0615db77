/*
 * Binds the splash screen's image view into SplashActivity: inject looks the required view up by
 * id through the finder and stores it in the field, and reset sets that field back to null.
 */
package com.brivivel.android.app.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class SplashActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SplashActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.splash_image_view, "field 'splashImageView'");
    target.splashImageView = (ImageView) view;
  }

  public static void reset(SplashActivity target) {
    target.splashImageView = null;
  }
}
