/*
 * Base holder for one timeline row. createView inflates a shared container, places the subclass's
 * own layout inside the item container, tags the root with this holder, and injects views. It then
 * binds data and registers itself as the click listener. The three-argument bindView lets the
 * subclass fill its content first, then hides connector lines at list ends and shows the
 * subclass's type icon.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.timeline.TimeLineItem;

public abstract class TimelineViewHolder implements View.OnClickListener {

    protected final BaseSocialContentAdapter mBaseSocialContentAdapter;

    @InjectView(R.id.lineTop)
    View topLine;

    @InjectView(R.id.lineBottom)
    View bottomLine;

    @InjectView(R.id.item_type_icon)
    ImageView itemTypeIcon;

    protected TimelineViewHolder(BaseSocialContentAdapter baseSocialContentAdapter) {
        mBaseSocialContentAdapter = baseSocialContentAdapter;
    }

    public BaseSocialContentAdapter getBaseSocialContentAdapter() {
        return mBaseSocialContentAdapter;
    }

    public View createView(LayoutInflater inflater, ViewGroup parent, TimeLineItem item, Position position) {
        View rootView = inflater.inflate(R.layout.timeline_container, parent, false);
        ViewGroup itemLayout = (ViewGroup) rootView.findViewById(R.id.item_container);
        View itemView = inflateView(inflater, itemLayout);
        itemLayout.addView(itemView);

        // Storing the holder as the tag lets code that has only the row view get the holder back.
        rootView.setTag(this);
        // Must run after the inner layout is added, because injection looks up subclass ids such
        // as the map image inside rootView and would not find them earlier.
        ButterKnife.inject(this, rootView);
        bindView(item, inflater.getContext(), position);
        rootView.setOnClickListener(this);
        return rootView;
    }

    public void bindView(TimeLineItem item, Context context, Position position) {
        bindView(item, context);
        // Example: SINGLE hides both lines, TOP hides only the top line, BOTTOM hides only the
        // bottom line, and CENTER shows both.
        topLine.setVisibility(position == Position.TOP ||
                position == Position.SINGLE ? View.INVISIBLE : View.VISIBLE);
        bottomLine.setVisibility(position == Position.BOTTOM ||
                position == Position.SINGLE ? View.INVISIBLE : View.VISIBLE);
        itemTypeIcon.setImageResource(getTypeIconResource());
    }


    /**
     * Called first by the public bindView, before the lines and icon are set; this is where the
     * subclass fills its own views.
     */
    protected abstract void bindView(TimeLineItem entry, Context context);

    @Override
    public void onClick(View v) {

    }

    protected abstract View inflateView(LayoutInflater inflater, ViewGroup parent);

    protected abstract int getTypeIconResource();

    /**
     * Where a row sits in its list; used only to choose which connector lines stay visible.
     */
    public enum Position {
        TOP,
        CENTER,
        BOTTOM,
        SINGLE
    }
}
