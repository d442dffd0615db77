/*
 * Shows Feature items as grid cells of a tinted icon and a name, using the
 * adapter_item_feature_grid layout and its two-view holder. Unlike FeaturesAdapter it keeps no
 * selection state. Every position receives the same icon_guide_feature_color tint, so binding
 * depends only on the item itself.
 */
package com.brivivel.android.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.base.ImmutableListCustomViewAdapter;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.utils.FeaturesUtils;
import com.brivivel.android.app.utils.Utils;

public class FeaturesGridAdapter extends ImmutableListCustomViewAdapter<Feature, FeaturesGridAdapter.FeatureViewHolder> {

    public FeaturesGridAdapter(Context context) {
        super(context, R.layout.adapter_item_feature_grid, FeatureViewHolder.class);
    }

    @Override
    protected void bindView(FeaturesGridAdapter.FeatureViewHolder view, Feature item, int position, View convertView, ViewGroup parent) {
        Utils.setImageViewOverrideColor(view.iconImageView, getContext().getResources().getColor(R.color.icon_guide_feature_color));        
        view.iconImageView.setImageResource(FeaturesUtils.getIconResource(getContext(), item));
        view.nameTextView.setText(item.name);
    }

    public static class FeatureViewHolder {

        @InjectView(R.id.icon_image_view)
        ImageView iconImageView;

        @InjectView(R.id.name_text_view)
        TextView nameTextView;
    }
}
