/*
 * Timeline row that shows an event map. bindView casts the item to a map item, sets the welcome
 * text, keeps the item, and loads its map image URL into the image view through Picasso. The base
 * class drives this holder: it calls inflateView for the inner layout and getTypeIconResource for
 * the row icon. A click opens a map fragment through the adapter's activity, using the feature id
 * of the stored item.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.guide.MapFragment;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.custom.MapCustomTimeLineItem;
import com.squareup.picasso.Picasso;

import timber.log.Timber;

public class TimelineMapViewHolder extends TimelineViewHolder{


    @InjectView(R.id.image_view)
    ImageView mapImageView;
    @InjectView(R.id.welcome_to_textview)
    TextView mWelcomeToTextview;

    private MapCustomTimeLineItem mapItem;

    protected TimelineMapViewHolder(BaseSocialContentAdapter baseSocialContentAdapter) {
        super(baseSocialContentAdapter);
    }

    @Override
    protected void bindView(TimeLineItem entry, Context context) {
        // Every item bound to this holder must be a MapCustomTimeLineItem; any other type throws
        // ClassCastException here.
        MapCustomTimeLineItem mapItem = (MapCustomTimeLineItem) entry;
        Timber.d("map url = %s", mapItem.mapImageUrl);
        mWelcomeToTextview.setText("Welcome to " + mapItem.eventName);
        // Kept because onClick receives only the view, yet needs the feature id of the item bound
        // last.
        this.mapItem = mapItem;

        // The image is loaded with the adapter's context rather than the context passed in.
        Picasso.with(getBaseSocialContentAdapter().getContext())
                .load(mapItem.mapImageUrl)
                .into(mapImageView);

    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.adapter_item_timeline_map, parent, false);
    }

    @Override
    protected int getTypeIconResource() {
        return R.drawable.ic_timeline_icon_map;
    }

    @Override
    public void onClick(View v) {
        // Depends on bindView having already stored mapItem; the fragment opens for that item's
        // feature id with the title "Map".
        getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity()
                .switchContent(MapFragment.newInstance(mapItem.featureId, "Map"), true, false);
    }
}
