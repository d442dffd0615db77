/*
 * Lists exhibitors with their logo, company name and booth, on top of a bookmark-aware base
 * adapter that is given the helper repository and event id. bindView runs the base bind first,
 * then marks the name view with the item's bookmark state, then fills the text fields and starts
 * the logo load.
 */
package com.brivivel.android.app.adapters.guide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.features.items.Exhibitor;
import com.brivivel.android.app.repository.HelperRepository;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.BookmarkableItemAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ExhibitorsAdapter extends BookmarkableItemAdapter<Exhibitor, ExhibitorsAdapter.ViewHolder> {

    public ExhibitorsAdapter(Context context, List<Exhibitor> items,
                             HelperRepository helperRepository, String eventID) {
        super(context, R.layout.adapter_item_exhibitor, items, ViewHolder.class,
                helperRepository, eventID);
    }

    @Override
    protected void bindView(ViewHolder viewHolder, Exhibitor item, final int position, View view,
                            ViewGroup viewGroup) {
        super.bindView(viewHolder, item, position, view, viewGroup);

        // The bookmark state goes on the same name view that setValueOrHide fills with the company
        // just below.
        updateBookmarkStatus(item, viewHolder.name);

        Utils.setValueOrHide(item.company, viewHolder.name);
        Utils.setValueOrHide(item.booth, viewHolder.booth);

        // A missing logo loads a null path, which starts no request and leaves the placeholder
        // drawable shown. fit with centerInside scales the logo to the view's size without
        // cropping, and noFade shows it without a fade-in.
        Picasso.with(getContext()).load(
                item.logo == null ? null : item.logo.getURL())
                .fit()
                .centerInside()
                .noFade()
                .error(R.drawable.placeholder_exhibitors)
                .placeholder(R.drawable.placeholder_exhibitors)
                .into(viewHolder.photoImageView);
    }

    static public class ViewHolder {
        @InjectView(R.id.photo_image_view) ImageView photoImageView;
        @InjectView(R.id.name) TextView name;
        @InjectView(R.id.booth) TextView booth;
    }
}
