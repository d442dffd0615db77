/*
 * Timeline row for a like or a comment on a post or a photo, showing text such as "Liked @Name
 * post" and the time of the action. The target's type is worked out at bind time and decides the
 * wording and the icon. Tapping the name opens the target owner's activity, and tapping the row or
 * the rest of the text opens the post or photo details. Both clicks read the story saved by
 * bindView, so they act on the last bound item.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.AttendeeActivityFragment;
import com.brivivel.android.app.fragments.PhotoDetailsFragment;
import com.brivivel.android.app.fragments.PostDetailsFragment;
import com.brivivel.android.app.model.attendee.AbstractStory;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentEntry;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.TimeLinePhotoContentEntry;
import com.brivivel.android.app.model.timeline.TimeLinePostContentEntry;
import com.brivivel.android.app.model.timeline.TimelineDetails;
import com.brivivel.android.app.utils.Truss;
import com.brivivel.android.app.utils.Utils;

public class LikeReplyStoryViewHolder extends TimelineViewHolder implements View.OnClickListener{
    @InjectView(R.id.text) TextView mContentTextView;
    @InjectView(R.id.time_text_view) TextView mTimeTextView;

    private AbstractStory mStory;

    public LikeReplyStoryViewHolder(BaseSocialContentAdapter socialContentAdapter) {
        super(socialContentAdapter);
    }

    @Override
    public void bindView(TimeLineItem item, Context context) {
        mStory = (AbstractStory) item;
        // Any verb other than "like" is shown as "Commented".
        final String actionString = mStory.entry.verb.equals("like") ? "Liked" : "Commented";
        final TimelineDetails.LikeOrReply details = mStory.entry.object;

        mTimeTextView.setText(Utils.getRelativeTimeSpanString(details.createdAt.getTime()));

        // Anything that is not a post counts as a photo for the wording and the icon.
        mTargetType = mStory.entry.target instanceof TimeLinePostContentEntry ? POST : PHOTO;
        final String targetEntityString = mTargetType == POST ? "post" : "photo";
        // The name shown belongs to the owner of the liked or commented item.
        final String attendeeName = mStory.entry.target.owner.badge.attrs.name;
        setBadgeNameOnTextView(mContentTextView, actionString + " ", attendeeName, " " + targetEntityString, this);
        mContentTextView.setLinksClickable(true);
        mContentTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        final View view = inflater.inflate(R.layout.adapter_item_story, container, false);
        // The holder itself handles row clicks, and the text spans forward their clicks to this
        // same handler.
        view.setOnClickListener(this);
        return view;
    }

    @Override
    protected int getTypeIconResource() {
        // Reads the type set by the last bind; the initial value 0 is not POST, so it gives the
        // photo icon.
        return mTargetType == POST ? R.drawable.ic_timeline_icon_message : R.drawable.ic_timeline_icon_photo;
    }

    protected static final int POST = 1;
    protected static final int PHOTO = 2;
    private int mTargetType;

    /**
     * Builds prefix, "@" name and postfix as three spans, so every part of the text reacts to
     * taps.
     */
    private void setBadgeNameOnTextView(TextView view, String prefix, String badgeName, String postfix, View.OnClickListener listener) {

        // Shared by the prefix and the postfix: taps on the plain words reach the row handler,
        // drawn without underline.
        final ClickableSpan propagateClickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        // Taps on the name open the attendee; the name is drawn in the link color without
        // underline.
        final ClickableSpan openAtendee = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openAtendee();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };

        final CharSequence text = new Truss()
                .pushSpan(propagateClickSpan)
                .append(prefix)
                .popSpan()
                .pushSpan(openAtendee)
                .append('@').append(badgeName)
                .popSpan()
                .pushSpan(propagateClickSpan)
                .append(postfix)
                .popSpan().build();

        view.setText(text);
        // LinkMovementMethod is what routes taps to the ClickableSpans.
        view.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public void onClick(View v) {
        final BaseAppActivity appActivity = getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity();
        final AbstractTimeLineContentEntry target = mStory.entry.target;
        // Opens post details or a one-photo gallery starting at index 0; a target that is neither
        // class opens nothing.
        if (target instanceof TimeLinePostContentEntry){
            final TimeLinePostContentEntry entry = (TimeLinePostContentEntry) target;
            appActivity.switchContent(PostDetailsFragment.newInstance(entry.id, false));
        } else if (target instanceof TimeLinePhotoContentEntry){
            final TimeLinePhotoContentEntry entry = (TimeLinePhotoContentEntry) target;
            appActivity.switchContent(PhotoDetailsFragment.newInstance(new String[] {
                    entry.id
            }, 0));
        }
    }

    private void openAtendee() {
        // Uses the id of the target's owner, the same person whose name is shown.
        final String attendeeId = mStory.entry.target.owner.id;
        getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity().switchContent(AttendeeActivityFragment.newInstance(attendeeId));
    }


}
