/*
 * Shows a thank-you row for a quick poll, with the poll's relative time and, only for public
 * polls, a button that reveals the results. bindView keeps the entry so the click handler can act
 * on it later. Pressing the button clears the entry's votedAt, removes the entry's key from the
 * adapter's custom store and asks the adapter to update.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.quickpoll.QuickPollEntry;
import com.brivivel.android.app.model.timeline.quickpoll.QuickPollTimeLineItem;
import com.brivivel.android.app.utils.Utils;

public class PollThanksTimeLineViewHolder extends TimelineViewHolder {
    /**
     * Start of the custom-store key for an entry; the entry id is appended, so id 42 gives
     * "showCongratsFor:42".
     */
    public static final String PREFIX = "showCongratsFor:";
    @InjectView(R.id.show_results) Button showResultsButton;
    @InjectView(R.id.time_text_view) TextView mTimeTextView;
    private QuickPollEntry mQuickPollEntry;

    protected PollThanksTimeLineViewHolder(BaseSocialContentAdapter baseSocialContentAdapter) {
        super(baseSocialContentAdapter);
    }

    @Override
    protected void bindView(TimeLineItem item, Context context) {
        QuickPollTimeLineItem pollItem = (QuickPollTimeLineItem) item;
        // Stored so showResults, which runs later on a click, knows which entry to change.
        mQuickPollEntry = pollItem.entry;
        mTimeTextView.setText(Utils.getRelativeTimeSpanString(pollItem.entry.createdAt.getTime()));
        // For a non-public poll the button is removed with GONE, so showResults cannot be
        // triggered from this row.
        showResultsButton.setVisibility(mQuickPollEntry.isPublic?View.VISIBLE:View.GONE);
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.timeline_poll_thanks, container, false);
    }

    @Override
    protected int getTypeIconResource() {
        return R.drawable.polls_icon;
    }

    @OnClick(R.id.show_results)
    protected void showResults() {
        // votedAt is reset and the store key removed before requestUpdate, so the update sees the
        // changed state.
        mQuickPollEntry.votedAt = 0;
        getBaseSocialContentAdapter().getCustomStore().remove(PREFIX + mQuickPollEntry.id);
        getBaseSocialContentAdapter().requestUpdate();
    }
}
