/*
 * Shows RSS entries as rows with an optional image, a relative publish time, and a title and
 * snippet rendered from HTML. It starts with an empty list, so entries arrive later through swap.
 * Each image loads into a Picasso Target kept on the row's holder, and every bind first cancels
 * that holder's pending load, so a late image from an earlier item cannot land in a recycled row.
 */
package com.brivivel.android.app.adapters.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.base.ImmutableListCustomViewAdapter;
import com.brivivel.android.app.model.rss.RssFeed;
import com.brivivel.android.app.utils.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

public class NewsAdapter extends ImmutableListCustomViewAdapter<RssFeed.RssEntry, NewsAdapter.ViewHolder> {

    /**
     * Size bound in pixels: an image must be wider and taller than this to be shown.
     */
    private static final int IMAGE_MIN_SIZE = 20;

    public NewsAdapter(Context context) {
        super(context, R.layout.adapter_item_news, new ArrayList<RssFeed.RssEntry>(), ViewHolder.class);
    }

    @Override
    protected void bindView(final ViewHolder holder, final RssFeed.RssEntry item, final int position,
                            View view, ViewGroup viewGroup) {
        // The first row gets the full border and each later row one without a top edge.
        if (position == 0) {
            Utils.setupBackgroundResource(view, R.drawable.border);
        } else {
            Utils.setupBackgroundResource(view, R.drawable.border_without_top);
        }

        if (holder.target != null) {
            Picasso.with(view.getContext()).cancelRequest(holder.target);
            holder.target = null;
        }

        if (!TextUtils.isEmpty(item.imageURL)) {
            // Picasso holds the Target only weakly, so the holder keeps it. A load still pending
            // for a recycled row is cancelled above before the row is rebound.
            Picasso.with(view.getContext())
                    .load(item.imageURL)
                    .into(holder.target = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                            // Both sides must exceed the bound: a 21x21 image is shown, while a
                            // 400x20 banner fails on height and hides the view.
                            if (bitmap.getWidth() > IMAGE_MIN_SIZE && bitmap.getHeight() > IMAGE_MIN_SIZE) {
                                holder.photoImageView.setVisibility(View.VISIBLE);
                                holder.photoImageView.setImageBitmap(bitmap);
                            } else {
                                holder.photoImageView.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onBitmapFailed(Drawable drawable) {
                            holder.photoImageView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onPrepareLoad(Drawable drawable) {
                        }
                    });
        } else {
            // With no URL the image view is hidden; any earlier target was already cancelled
            // above.
            holder.photoImageView.setVisibility(View.GONE);
        }

        // Time is hidden when there is no date, so a recycled row does not keep an earlier entry's
        // time.
        if (item.publishedDate != null) {
            holder.timeTextView.setVisibility(View.VISIBLE);
            holder.timeTextView.setText(Utils.getRelativeTimeSpanString(
                    item.publishedDate.getTime()));
        } else {
            holder.timeTextView.setVisibility(View.GONE);
        }

        // Title and snippet may hold HTML markup, which fromHtml renders as styled text instead of
        // raw tags.
        holder.titleTextView.setText(Html.fromHtml(item.title));
        holder.descriptionTextView.setText(Html.fromHtml(item.contentSnippet));

    }

    static public class ViewHolder {
        @InjectView(R.id.photo_image_view) ImageView photoImageView;
        @InjectView(R.id.time_text_view) TextView timeTextView;
        @InjectView(R.id.title_text_view) TextView titleTextView;
        @InjectView(R.id.description_text_view) TextView descriptionTextView;
        /**
         * Load in flight for this row, or null when there is none; bindView cancels it before
         * starting another.
         */
        Target target;

    }
}
