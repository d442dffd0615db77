/*
 * Timeline row built from the adapter_item_timeline_about layout with the tl_learn_about_app icon.
 * bindView reads nothing from the entry, so every such row looks the same, and a click only shows
 * a short toast.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.timeline.TimeLineItem;

public class TimelineAboutViewHolder extends TimelineViewHolder {
    protected TimelineAboutViewHolder(BaseSocialContentAdapter socialContentAdapter) {
        super(socialContentAdapter);
    }

    @Override
    protected void bindView(TimeLineItem entry, Context context) {

    }

    @Override
    protected View inflateView(LayoutInflater layoutInflater, ViewGroup container) {
        // Passing false leaves attaching the row to the list while still using the container's
        // layout parameters.
        return layoutInflater.inflate(R.layout.adapter_item_timeline_about, container, false);
    }

    @Override
    protected int getTypeIconResource() {
        return R.drawable.tl_learn_about_app;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(getBaseSocialContentAdapter().getContext(), "Not Implemented yet", Toast.LENGTH_SHORT).show();
    }

}
