/*
 * Binds and unbinds the icon and name views of FeaturesGuideListAdapter.FeatureViewHolder. inject
 * finds each required view by id in the source and casts it to the matching field type. reset
 * clears both fields to null so the holder no longer references the row.
 */
package com.brivivel.android.app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class FeaturesGuideListAdapter$FeatureViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.adapters.FeaturesGuideListAdapter.FeatureViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon_image_view, "field 'iconImageView'");
    target.iconImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.name_text_view, "field 'nameTextView'");
    target.nameTextView = (TextView) view;
  }

  public static void reset(com.brivivel.android.app.adapters.FeaturesGuideListAdapter.FeatureViewHolder target) {
    target.iconImageView = null;
    target.nameTextView = null;
  }
}
