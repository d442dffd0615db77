/*
 * Lists the replies to a timeline entry in comments_item rows, each showing the reply's avatar,
 * text, author name and relative creation time. The base adapter receives ReplyViewHolder.class
 * and hands a bound instance of it to bindView for each row. getItem mirrors positions, so the
 * replies appear in the opposite order to the list passed in.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.base.ImmutableListCustomViewAdapter;
import com.brivivel.android.app.model.timeline.TimelineDetails.Reply;
import com.brivivel.android.app.utils.Utils;

import java.util.List;

public class RepliesAdapter extends ImmutableListCustomViewAdapter<Reply, RepliesAdapter.ReplyViewHolder> {

    public RepliesAdapter(Context context, List<Reply> items) {
        super(context, R.layout.comments_item, items, ReplyViewHolder.class);
    }

    @Override
    protected void bindView(ReplyViewHolder viewHolder, Reply item, int position, View convertView, ViewGroup parent) {
        Utils.loadAvatarOrDefault(getContext(), item.owner.badge.attrs.icon, viewHolder.icon);
        viewHolder.message.setText(item.text);

        viewHolder.author.setText(item.owner.badge.attrs.name);
        // The reply's creation Date is turned into epoch milliseconds and shown relative to now.
        viewHolder.time.setText(Utils.getRelativeTimeSpanString(item.createdAt.getTime()));
    }

    /**
     * Returns the replies in reverse order of the list.
     */
    @Override
    public Reply getItem(int position) {
        // With 5 replies, position 0 reads item 4 and position 4 reads item 0; getCount is
        // unchanged, so every index stays in range.
        return super.getItem(getCount() - position - 1);
    }

    public static class ReplyViewHolder {

        @InjectView(R.id.icon)
        ImageView icon;

        @InjectView(R.id.message)
        TextView message;

        @InjectView(R.id.author)
        TextView author;

        @InjectView(R.id.post_time_text_view)
        TextView time;

    }

}
