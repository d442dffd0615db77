/*
 * Lists places with name, address and a map pin whose icon comes from the place's group. It builds
 * on the bookmark-aware base adapter, which gets the helper repository and event id. bindView runs
 * the base bind, then puts the bookmark mark on the name view, then fills the fields.
 */
package com.brivivel.android.app.adapters.guide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.features.items.Place;
import com.brivivel.android.app.repository.HelperRepository;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.BookmarkableItemAdapter;

import java.util.List;

public class PlacesAdapter extends BookmarkableItemAdapter<Place, PlacesAdapter.ViewHolder> {

    public PlacesAdapter(Context context, List<Place> items,
                         HelperRepository helperRepository, String eventID) {
        super(context, R.layout.adapter_item_place, items, ViewHolder.class, helperRepository, eventID);
    }

    @Override
    protected void bindView(ViewHolder viewHolder, Place item, final int position, View view, ViewGroup viewGroup) {
        super.bindView(viewHolder, item, position, view, viewGroup);

        updateBookmarkStatus(item, viewHolder.nameTextView);

        Utils.setValueOrHide(item.name, viewHolder.nameTextView);
        Utils.setValueOrHide(item.address, viewHolder.addressTextView);
        // item.placeGroup must be non-null and its iconId a valid drawable resource. The pin is
        // set on every bind, so a recycled row never keeps another place's icon.
        viewHolder.mapPin.setImageDrawable(getContext().getResources().getDrawable(item.placeGroup.iconId));
    }


    static public class ViewHolder {
        @InjectView(R.id.name_text_view) TextView nameTextView;
        @InjectView(R.id.address_text_view) TextView addressTextView;
        @InjectView(R.id.map_pin) ImageView mapPin;

    }
}
