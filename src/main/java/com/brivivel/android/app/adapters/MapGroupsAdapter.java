/*
 * Lists map Group items as bordered rows in the adapter_item_track layout, each with a name, a
 * colour view and a mark for checked groups. Row position chooses the border: the first row uses
 * border and all others use border_without_top. The group's isChecked flag chooses whether the
 * ic_bookmarked image is shown.
 */
package com.brivivel.android.app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.base.ImmutableListCustomViewAdapter;
import com.brivivel.android.app.model.features.items.Group;
import com.brivivel.android.app.utils.Utils;

public class MapGroupsAdapter extends ImmutableListCustomViewAdapter<Group, MapGroupsAdapter.ViewHolder> {

    public MapGroupsAdapter(Context context) {
        super(context, R.layout.adapter_item_track, ViewHolder.class);
    }

    @Override
    protected void bindView(ViewHolder holder, Group item, int position, View convertView, ViewGroup parent) {
        // Position 0 takes the full border; every later row takes border_without_top instead.
        if (position == 0) {
            Utils.setupBackgroundResource(convertView, R.drawable.border);
        } else {
            Utils.setupBackgroundResource(convertView, R.drawable.border_without_top);
        }

        // Only the first row is given the bold default typeface; no other position sets a typeface
        // in this method.
        if (position == 0) {
            holder.name.setTypeface(Typeface.DEFAULT_BOLD);
        }

        holder.name.setText(item.name);
        // The colour view is made transparent for every group, whatever its data.
        holder.color.setBackgroundColor(Color.TRANSPARENT);

        if (item.isChecked) {
            holder.checked.setImageResource(R.drawable.ic_bookmarked);
        } else {
            // Resource id 0 clears the image, so a recycled row that showed the bookmark for a
            // checked group does not keep it for an unchecked one.
            holder.checked.setImageResource(0);
        }
    }

    public static class ViewHolder {

        @InjectView(R.id.color)
        View color;

        @InjectView(R.id.name)
        TextView name;

        @InjectView(R.id.checked)
        ImageView checked;
    }

}
