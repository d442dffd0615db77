/*
 * Feeds a dropdown with a list of plain strings passed to the base adapter at construction. The
 * entry at the selected index gets the ic_bookmarked drawable at its left, and every other entry
 * gets ic_dropdown_empty. setSelectedIndex replaces the index and notifies a data change, so
 * visible entries rebind with the mark moved.
 */
package com.brivivel.android.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.base.ImmutableListCustomViewAdapter;

import java.util.List;

public class NavigatorDropdownAdapter extends ImmutableListCustomViewAdapter<String, NavigatorDropdownAdapter.ViewHolder> {

    /**
     * Explicitly 0, so the first entry is marked until a caller selects another; an index outside
     * the list marks none.
     */
    private int mSelectedIndex = 0;

    public NavigatorDropdownAdapter(Context context, List<String> items) {
        super(context, R.layout.widget_navigator_dropdown, items, ViewHolder.class);
    }

    @Override
    protected void bindView(ViewHolder view, String item, int position, View convertView, ViewGroup parent) {
        view.text.setText(item);

        if (mSelectedIndex == position) {
            view.text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bookmarked, 0, 0, 0);
        } else {
            view.text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_dropdown_empty, 0, 0, 0);
        }
    }

    /**
     * Notifies a full change because both the previously marked entry and the new one must redraw.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.mSelectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public static class ViewHolder {

        @InjectView(R.id.text)
        TextView text;

    }

}
