/*
 * Shows each about section as a row with its title inside a bordered container. The first row gets
 * the full border drawable and every later row the one without a top.
 */
package com.brivivel.android.app.adapters.guide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.base.ImmutableListCustomViewAdapter;
import com.brivivel.android.app.model.features.items.AboutSection;

import java.util.List;

public class AboutAdapter extends ImmutableListCustomViewAdapter<AboutSection, AboutAdapter.ViewHolder> {

    public AboutAdapter(Context context, List<AboutSection> items) {
        super(context, R.layout.adapter_item_about, items, ViewHolder.class);
    }


    @Override
    protected void bindView(ViewHolder viewHolder, AboutSection item, final int position, View view, ViewGroup viewGroup) {
        if (position == 0) {
            viewHolder.container.setBackgroundResource(R.drawable.border);
        } else {
            viewHolder.container.setBackgroundResource(R.drawable.border_without_top);
        }

        // getDimension returns pixels as a float, and the cast truncates it. Padding is set after
        // the background on each bind, since a background drawable with its own padding can
        // replace the view's padding.
        int margin = (int) view.getResources().getDimension(R.dimen.normal_margin);
        viewHolder.container.setPadding(margin, margin, margin, margin);

        viewHolder.textView.setText(item.title);
    }

    static public class ViewHolder {
        @InjectView(R.id.container) View container;
        @InjectView(R.id.text) TextView textView;

    }

}
