/*
 * Adapts a list of Feature items to menu rows that each show a tinted icon, a name and a colour
 * strip. One row is highlighted: the one whose position equals the stored selected index. bindView
 * receives each row's holder, item and position, and colours that row as selected or normal.
 * setSelectedIndex replaces the index and notifies the adapter, so the visible rows rebind against
 * the new value.
 */
package com.brivivel.android.app.adapters;

import android.content.Context;
import android.graphics.Color;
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

public class FeaturesAdapter extends ImmutableListCustomViewAdapter<Feature, FeaturesAdapter.FeatureViewHolder> {

    /**
     * Highlighted row position. It is 0 until setSelectedIndex is called, and it is not checked
     * against the item count, so a value outside the list highlights no row.
     */
    private int mSelectedIndex;

    public FeaturesAdapter(Context context) {
        super(context, R.layout.adapter_item_feature, FeatureViewHolder.class);
    }

    @Override
    protected void bindView(FeatureViewHolder view, Feature item, int position, View convertView, ViewGroup parent) {
        if (mSelectedIndex == position) {
            Utils.setImageViewOverrideColor(view.iconImageView, getContext().getResources().getColor(R.color.left_menu_icon_selected));
        } else {
            Utils.setImageViewOverrideColor(view.iconImageView, getContext().getResources().getColor(R.color.left_menu_icon_normal));
        }
        view.iconImageView.setImageResource(FeaturesUtils.getIconResource(getContext(), item));
        
        view.nameTextView.setText(item.name);

        if (mSelectedIndex == position) {
            convertView.setBackgroundColor(getContext().getResources().getColor(R.color.bg_left_menu_selected));
            convertView.setActivated(true);
            view.nameTextView.setTextColor(getContext().getResources().getColor(R.color.left_menu_item_selected));
            view.colorView.setBackgroundColor(getContext().getResources().getColor(R.color.left_menu_item_selected));
        } else {
            // Removing the background drawable undoes the solid colour the selected branch may
            // have set on this recycled view.
            convertView.setBackgroundDrawable(null);
            convertView.setActivated(false);
            view.nameTextView.setTextColor(getContext().getResources().getColor(R.color.left_menu_item_normal));
            // Transparent hides the colour strip on unselected rows while the view keeps its place
            // in the layout.
            view.colorView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Notifies a full data change rather than one row, since both the previously highlighted row
     * and the new one must be redrawn.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.mSelectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public static class FeatureViewHolder {

        @InjectView(R.id.icon_image_view)
        ImageView iconImageView;

        @InjectView(R.id.name_text_view)
        TextView nameTextView;

        @InjectView(R.id.color_view)
        View colorView;
    }

}
