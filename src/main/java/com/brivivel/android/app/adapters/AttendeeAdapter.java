/*
 * Adapter that fills attendee rows from Attendee items, reusing the speaker row layout. The
 * bookmarkable base class creates the rows and does its own binding. bindView here first defers to
 * it, then marks bookmark state on the name view and fills the photo and text views from the
 * attendee's badge attributes. Views reach the holder through the AttendeeViewHolder injector,
 * keyed by the annotated ids.
 */
package com.brivivel.android.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.profile.Attributes;
import com.brivivel.android.app.repository.HelperRepository;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.BookmarkableItemAdapter;

import java.util.List;

public class AttendeeAdapter extends BookmarkableItemAdapter<Attendee, AttendeeAdapter.AttendeeViewHolder> {

    /**
     * Starts with a null dataset, which is passed through to the base class unchanged.
     */
    public AttendeeAdapter(Context context, HelperRepository helperRepository, String appStageID) {
        this(context, null, helperRepository, appStageID);
    }

    /**
     * @param dataset - immutable list.
     */
    public AttendeeAdapter(Context context, List<Attendee> dataset,
                           HelperRepository helperRepository, String appStageID) {
        // The layout must contain all four ids in AttendeeViewHolder, since the injector requires
        // each one.
        super(context, R.layout.adapter_item_speaker, dataset, AttendeeViewHolder.class,
                helperRepository, appStageID);
    }

    @Override
    protected void bindView(AttendeeViewHolder holder, Attendee item, int position, View convertView, ViewGroup container) {
        super.bindView(holder, item, position, convertView, container);

        // Bookmark state is applied to the name view before setValueOrHide writes its text.
        updateBookmarkStatus(item, holder.name);

        // Every displayed value comes from item.badge.attrs, so each attendee bound here needs a
        // badge with attributes.
        Attributes attributes = item.badge.attrs;
        Utils.loadAvatarOrDefault(getContext(), attributes.icon, holder.photo);

        Utils.setValueOrHide(attributes.name, holder.name);
        Utils.setValueOrHide(attributes.company, holder.company);
        Utils.setValueOrHide(attributes.position, holder.position);
    }

    public static class AttendeeViewHolder {
        @InjectView(R.id.photo_image_view) ImageView photo;
        @InjectView(R.id.name_text_view) TextView name;
        @InjectView(R.id.company_text_view) TextView company;
        @InjectView(R.id.position_text_view) TextView position;
    }
}
