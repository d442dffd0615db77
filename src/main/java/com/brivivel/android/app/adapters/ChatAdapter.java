/*
 * Adapter for a chat thread that shows the underlying list in reverse order and gives the messages
 * of the badge myBadgeId a different layout from everyone else's. getItem reverses positions,
 * getItemViewType classifies the reversed item by sender id, and getLayoutResource maps that type
 * to a layout, so all three agree for any position. bindView fills the message text, a two-line
 * date and time, and a rounded sender avatar.
 */
package com.brivivel.android.app.adapters;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.base.ImmutableListCustomViewAdapter;
import com.brivivel.android.app.model.chat.Message;
import com.brivivel.android.app.transformation.RoundedTransformation;
import com.squareup.picasso.Picasso;

public class ChatAdapter extends ImmutableListCustomViewAdapter<Message, ChatAdapter.MessageViewHolder> {
    /**
     * Shown while the avatar loads, on a load error, and when building the request throws.
     */
    protected static final int DEFAULT_ICON = R.drawable.no_avatar;

    private final String myBadgeId;

    public ChatAdapter(Context context,
                       String myBadgeId) {
        // No single layout is passed; each row gets its layout per position from
        // getLayoutResource.
        super(context, MessageViewHolder.class);
        this.myBadgeId = myBadgeId;
    }


    @Override
    protected void bindView(MessageViewHolder holder, Message item, int position, View convertView, ViewGroup container) {
        String message = item.entry.text;
        // Each occurrence of the marker text becomes a line break.
        holder.message.setText(message.replaceAll("<!-- next message --!>", "\n"));
        // Puts the date on the first line and the time on the second, both formatted from
        // createdAt by DateUtils.
        holder.time.setText(String.format("%s\n%s", DateUtils.formatDateTime(getContext(), item.entry.createdAt.getTime(), DateUtils.FORMAT_SHOW_DATE), DateUtils.formatDateTime(getContext(), item.entry.createdAt.getTime(), DateUtils.FORMAT_SHOW_TIME)));
        // Any exception while building or starting the request, such as missing sender data or a
        // path Picasso rejects, leaves the default icon set directly.
        try {
            Picasso.with(getContext())
                    .load(item.entry.fromBadge.attrs.icon)
                    .fit()
                    .placeholder(DEFAULT_ICON)
                    .error(DEFAULT_ICON)
                    .transform(
                            new RoundedTransformation(
                                    getContext().getResources().getDimensionPixelSize(R.dimen.round_radius) - getContext().getResources().getDimensionPixelSize(R.dimen.event_icon_border),
                                    getContext().getResources().getDimensionPixelSize(R.dimen.event_icon_border)))
                    .into(holder.icon);
        } catch (Exception e) {
            holder.icon.setImageResource(DEFAULT_ICON);
        }
    }

    @Override
    public int getViewTypeCount() {
        // Two types let the list recycle own-message rows only into own-message rows, and the
        // other rows only into other rows.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        final Message m = getItem(position);
        // Returns 0 for messages from myBadgeId and 1 for everyone else; fromBadge and its id must
        // be set.
        return m.entry.fromBadge.id.equals(myBadgeId) ? 0 : 1;
    }

    @Override
    protected int getLayoutResource(int position) {
        return getItemViewType(position) == 0 ? R.layout.social2_item_chat_badge_detail_my_message :
                R.layout.social2_item_chat_badge_detail_not_my_message;
    }

    // Items are shown in reverse order of the underlying list
    @Override
    public Message getItem(int position) {
        // With 5 items, position 0 reads index 4 and position 4 reads index 0.
        return super.getItem(getCount() - position -1);
    }

    public static class MessageViewHolder {
        @InjectView(R.id.icon_image_view) public ImageView icon;
        @InjectView(R.id.time) public TextView time;
        @InjectView(R.id.message) public TextView message;
    }
}
