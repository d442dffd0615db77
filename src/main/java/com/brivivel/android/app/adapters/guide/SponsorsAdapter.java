/*
 * Binds sponsor rows with bookmarking done by the BookmarkableItemAdapter base, showing each
 * sponsor's logo through Picasso and its company name.
 */
package com.brivivel.android.app.adapters.guide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.features.items.Sponsor;
import com.brivivel.android.app.repository.HelperRepository;
import com.brivivel.android.app.widget.BookmarkableItemAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SponsorsAdapter extends BookmarkableItemAdapter<Sponsor, SponsorsAdapter.SponsorsViewHolder> {

    public static class SponsorsViewHolder {
        @InjectView(R.id.photo_image_view) ImageView photoImageView;
        @InjectView(R.id.name_text_view) TextView nameTextView;
    }

    public SponsorsAdapter(
            Context context,
            List<Sponsor> items,
            HelperRepository helperRepository,
            String eventId) {
        super(context, R.layout.adapter_item_sponsor, items, SponsorsViewHolder.class,
                helperRepository, eventId);
    }

    @Override
    protected void bindView(SponsorsViewHolder holder, Sponsor sponsor, int position, View convertView, ViewGroup parent) {
        // Base binding runs before the sponsor's own views are filled.
        super.bindView(holder, sponsor, position, convertView, parent);

        // Bookmark state is shown on the name view.
        updateBookmarkStatus(sponsor, holder.nameTextView);

        // A missing logo gives a null path, so Picasso makes no request and shows the sponsor
        // placeholder, which is also used on a load error.
        Picasso.with(getContext()).load(
                sponsor.logo == null ? null
                        : sponsor.logo.getURL())
                .fit()
                .centerInside()
                .noFade()
                .error(R.drawable.placeholder_sponsors)
                .placeholder(R.drawable.placeholder_sponsors)
                .into(holder.photoImageView);

        // The company name is set directly, with no hiding when it is empty.
        holder.nameTextView.setText(sponsor.company);
    }
}
