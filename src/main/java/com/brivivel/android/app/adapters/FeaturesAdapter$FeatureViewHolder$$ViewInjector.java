/*
 * Binds and unbinds the three row views of FeaturesAdapter.FeatureViewHolder. inject looks each
 * view up by id in the source and casts it to the type of its holder field. reset sets all three
 * fields back to null, so the holder no longer references the row's views.
 */
package com.brivivel.android.app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class FeaturesAdapter$FeatureViewHolder$$ViewInjector {
  /**
   * Each lookup is required, so a layout missing any of these ids fails here rather than leaving a
   * null field. The quoted string names that field in the failure.
   */
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.adapters.FeaturesAdapter.FeatureViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon_image_view, "field 'iconImageView'");
    target.iconImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.name_text_view, "field 'nameTextView'");
    target.nameTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.color_view, "field 'colorView'");
    target.colorView = view;
  }

  public static void reset(com.brivivel.android.app.adapters.FeaturesAdapter.FeatureViewHolder target) {
    target.iconImageView = null;
    target.nameTextView = null;
    target.colorView = null;
  }
}
