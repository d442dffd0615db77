/*
 * Binds and unbinds the icon and name views of FeaturesGridAdapter.FeatureViewHolder. inject finds
 * each required view by id in the source and casts it to its field type. reset nulls both fields
 * so the holder stops referencing the cell's views.
 */
package com.brivivel.android.app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class FeaturesGridAdapter$FeatureViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.adapters.FeaturesGridAdapter.FeatureViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon_image_view, "field 'iconImageView'");
    target.iconImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.name_text_view, "field 'nameTextView'");
    target.nameTextView = (TextView) view;
  }

  public static void reset(com.brivivel.android.app.adapters.FeaturesGridAdapter.FeatureViewHolder target) {
    target.iconImageView = null;
    target.nameTextView = null;
  }
}
