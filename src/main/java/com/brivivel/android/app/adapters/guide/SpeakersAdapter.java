/*
 * Binds speaker rows with bookmarking handled by the BookmarkableItemAdapter base, which receives
 * the repository and event id. Each row shows the full name, the position and company, and a photo
 * loaded with Picasso.
 */
package com.brivivel.android.app.adapters.guide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.repository.HelperRepository;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.BookmarkableItemAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SpeakersAdapter extends BookmarkableItemAdapter<Speaker, SpeakersAdapter.SpeakerViewHolder> {

    /**
     * Fields are package-private and filled by the matching view injector in this package.
     */
    public static class SpeakerViewHolder {
        @InjectView(R.id.name_text_view)
        TextView nameTextView;

        @InjectView(R.id.position_text_view)
        TextView positionTextView;

        @InjectView(R.id.company_text_view)
        TextView companyTextView;

        @InjectView(R.id.photo_image_view)
        ImageView photoImageView;
    }

    public SpeakersAdapter(
            Context context,
            List<Speaker> items,
            HelperRepository helperRepository,
            String eventId) {
        super(context, R.layout.adapter_item_speaker, items, SpeakerViewHolder.class,
                helperRepository, eventId);
    }

    @Override
    protected void bindView(SpeakerViewHolder holder, final Speaker speaker, int position, View convertView, ViewGroup parent) {
        // Base binding runs first, before this row's own views are set.
        super.bindView(holder, speaker, position, convertView, parent);

        // Bookmark state is drawn on the name view by the base class method.
        updateBookmarkStatus(speaker, holder.nameTextView);

        // The name is always shown as first and last name joined by one space, while position and
        // company go through setValueOrHide.
        holder.nameTextView.setText(
                String.format("%s %s", speaker.firstName, speaker.lastName)
        );

        Utils.setValueOrHide(speaker.position, holder.positionTextView);
        Utils.setValueOrHide(speaker.company, holder.companyTextView);

         // With no photo the path is null; Picasso then starts no request and shows the
         // placeholder. The same drawable is used on a load error, and fit sizes the image to the
         // view, centered inside it with no fade.
         Picasso.with(getContext()).load(
                 speaker.photo == null ? null
                         : speaker.photo.getURL())
                 .fit()
                 .centerInside()
                 .noFade()
                 .error(R.drawable.placeholder_speakers)
                 .placeholder(R.drawable.placeholder_speakers)
                 .into(holder.photoImageView);
    }
}
