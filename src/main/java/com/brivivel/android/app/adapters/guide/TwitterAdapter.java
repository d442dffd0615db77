/*
 * Shows a list of twitter4j statuses as rows, each with the tweet text, the author's profile
 * image, name and handle, and how long ago it was posted.
 */
package com.brivivel.android.app.adapters.guide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.base.ImmutableListCustomViewAdapter;
import com.brivivel.android.app.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

import twitter4j.Status;

public class TwitterAdapter extends ImmutableListCustomViewAdapter<Status, TwitterAdapter.ViewHolder> {

    public static class ViewHolder {
        @InjectView(R.id.text) public TextView text;
        @InjectView(R.id.username) public TextView username;
        @InjectView(R.id.time) public TextView time;
        @InjectView(R.id.icon) public ImageView imageView;
        @InjectView(R.id.source) public TextView source;
    }

    public TwitterAdapter(Context context, List<Status> items) {
        super(context, R.layout.adapter_item_twitter, items, ViewHolder.class);
    }

    @Override
    protected void bindView(ViewHolder holder, Status status, int position, View convertView, ViewGroup parent) {
        // Every field comes from the Status or its User, and each is set on every bind, so a
        // recycled row keeps nothing from an earlier tweet.
        holder.text.setText(status.getText());
        // Loads the user's larger profile image, sized to fit the icon view, using the row view's
        // context.
        Picasso.with(convertView.getContext())
                .load(status.getUser().getBiggerProfileImageURL())
                .fit().into(holder.imageView);
        holder.username.setText(status.getUser().getName());
        // The creation time is passed in milliseconds for Utils to turn into relative text.
        holder.time.setText(Utils.getRelativeTimeSpanString(status.getCreatedAt().getTime()));
        // The screen name is prefixed with "@" to form the handle.
        holder.source.setText("@" + status.getUser().getScreenName());
    }
}
