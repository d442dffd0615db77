/*
 * Adapter that lists bookmarked events as rows of a rounded icon, a name and a pluralised bookmark
 * count. Rows are built from BookmarkedEvent values, small immutable holders of image source, name
 * and count. bindView picks the image source: the app launcher icon when the event carries the
 * APP_ICON marker, otherwise the event's image URL. It then applies the same fit and rounding to
 * either.
 */
package com.brivivel.android.app.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.base.ImmutableListCustomViewAdapter;
import com.brivivel.android.app.transformation.RoundedTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class BookmarkEventsAdapter extends ImmutableListCustomViewAdapter<BookmarkEventsAdapter.BookmarkedEvent,
        BookmarkEventsAdapter.BookmarkedEventViewHolder> {
    /**
     * Marker value for imageUrl meaning the launcher drawable is shown; it is compared with
     * equals, so only an exact match selects it.
     */
    public static final String APP_ICON = "APP_ICOIN";
    private final Uri studioIconUri;

    public BookmarkEventsAdapter(Context context, List<BookmarkedEvent> items, Uri studioIconUri) {
        super(context, R.layout.adapter_item_bookmark_event, items, BookmarkedEventViewHolder.class);
        this.studioIconUri = studioIconUri;
    }

    @Override
    protected void bindView(BookmarkedEventViewHolder holder, BookmarkedEvent item, int position, View convertView, ViewGroup container) {
        // Only the load source differs between the branches; fit, rounding and the target view are
        // shared.
        RequestCreator request;
        if(APP_ICON.equals(item.imageUrl)) {
            request = Picasso.with(getContext())
                    .load(R.drawable.ic_launcher);
        } else {
            request = Picasso.with(getContext())
                    .load(item.imageUrl);
        }
        request.fit()
                .transform(
                        new RoundedTransformation(
                                getContext().getResources().getDimensionPixelSize(R.dimen.round_radius),
                                getContext().getResources().getDimensionPixelSize(R.dimen.event_icon_border)))
                .into(holder.mIconImageView);

        holder.mNameTextView.setText(item.name);
        // The count both selects the plural form and fills its placeholder; for example, 1 picks
        // the singular form with 1 inserted.
        int bookmarks = item.bookmarks;
        holder.mBookmarksTextView.setText(
                getContext().getResources().getQuantityString(R.plurals.bookmark, bookmarks, bookmarks));
    }

    public static class BookmarkedEventViewHolder {
        @InjectView(R.id.icon_image_view) ImageView mIconImageView;
        @InjectView(R.id.name) TextView mNameTextView;
        @InjectView(R.id.bookmarks) TextView mBookmarksTextView;
    }

    /**
     * Plain value for one row; its fields are final and set only by the constructor.
     */
    public static class BookmarkedEvent {
        public final String imageUrl;
        public final String name;
        public final int bookmarks;

        public BookmarkedEvent(String imageUrl, String name, int bookmarks) {
            this.imageUrl = imageUrl;
            this.name = name;
            this.bookmarks = bookmarks;
        }
    }
}
