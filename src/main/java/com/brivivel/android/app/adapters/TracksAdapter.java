/*
 * Shows a list of tracks, each row with a colour swatch, a title and a bookmark mark when checked.
 * The second constructor fills the list at once through swap. bindView styles the first row
 * differently from the rest.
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
import com.brivivel.android.app.model.features.items.Track;
import com.brivivel.android.app.utils.Utils;

import java.util.List;

public class TracksAdapter extends ImmutableListCustomViewAdapter<Track, TracksAdapter.ViewHolder> {

    public TracksAdapter(Context context) {
        super(context, R.layout.adapter_item_track, ViewHolder.class);
    }

    public TracksAdapter(Context ctx, List<Track> items) {
        this(ctx);
        swap(items);
    }

    @Override
    protected void bindView(ViewHolder holder, Track item, int position, View convertView, ViewGroup parent) {

        // Row 0 gets the full border and every later row gets the variant without a top edge. The
        // choice is made by position on each bind because views are recycled.
        if (position == 0) {
            Utils.setupBackgroundResource(convertView, R.drawable.border);
        } else {
            Utils.setupBackgroundResource(convertView, R.drawable.border_without_top);
        }

        // Only the first row's title is set bold.
        if (position == 0) {
            holder.name.setTypeface(Typeface.DEFAULT_BOLD);
        }

        holder.name.setText(item.title);
        // Color.parseColor accepts forms such as "#RRGGBB". Anything it rejects throws, is
        // printed, and leaves the swatch background as it was.
        try {
            // TODO: correct color format for track item
            holder.color.setBackgroundColor(Color.parseColor(item.color));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Resource 0 clears the icon, so a recycled row that was checked loses the mark.
        if (item.isChecked) {
            holder.checked.setImageResource(R.drawable.ic_bookmarked);
        } else {
            holder.checked.setImageResource(0);
        }
    }

    /**
     * Holds the three views bound by the matching injector.
     */
    public static class ViewHolder {

        @InjectView(R.id.color)
        View color;
        @InjectView(R.id.name)
        TextView name;
        @InjectView(R.id.checked)
        ImageView checked;
    }

}
