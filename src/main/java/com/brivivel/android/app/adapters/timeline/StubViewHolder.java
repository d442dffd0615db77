/*
 * Fallback timeline row: a plain TextView reading "stub" with the message type icon. bindView
 * reads nothing from the entry, so the same view serves any item. TimeLineAdapter uses it for
 * GROUP entries below API 11 and for entry types it has no holder for.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.timeline.TimeLineItem;

public class StubViewHolder extends TimelineViewHolder {

    public StubViewHolder(TimeLineAdapter socialContentAdapter) {
        super(socialContentAdapter);
    }

    @Override
    public void bindView(TimeLineItem entry, Context context) {

    }

    @Override
    public View inflateView(LayoutInflater layoutInflater, ViewGroup container) {
        TextView textView = new TextView(layoutInflater.getContext());
        textView.setText("stub");
        return textView;
    }

    @Override
    protected int getTypeIconResource() {
        return R.drawable.ic_timeline_icon_message;
    }

}
