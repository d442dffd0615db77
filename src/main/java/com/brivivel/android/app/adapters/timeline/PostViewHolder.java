/*
 * Displays a timeline post. inflateView places the message layout inside the base content row, and
 * bindView fills in the text and shows a notice when the post is marked hidden. A click on the row
 * opens the post's detail screen. The post is kept in mPost during bindView, so getCurrentItemId
 * and onClick use the last bound post.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.PostDetailsFragment;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.TimeLinePost;
import com.brivivel.android.app.model.timeline.TimeLinePostContentEntry;

public class PostViewHolder extends ContentViewHolder {
    @InjectView(R.id.hidden_layout)
    View hiddenLayout;
    @InjectView(R.id.message_text_view)
    TextView message;

    private TimeLinePost mPost;

    public PostViewHolder(BaseSocialContentAdapter adapter) {
        super(adapter);
    }

    @Override
    public void bindView(TimeLineItem item, Context context) {
        // The base binding runs first so the shared content parts are filled before the
        // post-specific ones.
        super.bindView(item, context);
        mPost = (TimeLinePost) item;
        TimeLinePostContentEntry entry = mPost.entry;
        message.setText(entry.attrs.text);

        // Both branches set the visibility, so a reused row never keeps the notice from a
        // previously bound hidden post.
        if (entry.hidden.status) {
            hiddenLayout.setVisibility(View.VISIBLE);
        } else {
            hiddenLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        // The container parameter is reused to hold the inflated base row. The message layout is
        // attached into that row's content_frame, and the base row is what gets returned.
        container = (ViewGroup) super.inflateView(inflater, container);
        ViewGroup contentFrame = (ViewGroup) container.findViewById(R.id.content_frame);
        inflater.inflate(R.layout.timeline_message, contentFrame, true);
        return container;
    }

    @Override
    protected String getCurrentItemId() {
        // Reads mPost, so it gives the id of the most recently bound post.
        return mPost.id;
    }

    @Override
    protected int getTypeIconResource() {
        return R.drawable.ic_timeline_icon_message;
    }

    @Override
    public void onClick(View v) {
        BaseAppActivity activity = getBaseSocialContentAdapter().
                getSocialAdapterContainer().getBaseActivity();
        activity.switchContent(PostDetailsFragment.newInstance(mPost.id, false));
    }
}
