/*
 * Renders a quick-poll timeline item as results: the question, its relative time, one bar per
 * option filled to that option's share of the votes, the viewer's own choice, and a pluralized
 * vote total. inflateView builds the row from the results layout. bindView reads the poll entry
 * and sets every injected view, so it relies on the fields bound by the matching injector.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.InjectViews;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.quickpoll.QuickPollEntry;
import com.brivivel.android.app.model.timeline.quickpoll.QuickPollTimeLineItem;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.PollResultProgress;

import java.util.HashMap;
import java.util.List;

public class PollResultsTimeLineViewHolder extends TimelineViewHolder {
    @InjectView(R.id.question) TextView mQuestionTextView;
    @InjectView(R.id.time_text_view) TextView mTimeTextView;
    @InjectView(R.id.your_vote_text_view) TextView mYourVoteTextView;
    @InjectView(R.id.votes_text_view) TextView mTotalVotesTextView;
    /**
     * Labels for the viewer's vote, indexed by entry.voted minus one; there are exactly five,
     * matching the five bars.
     */
    private static final String[] LETTERS = new String[]{"A","B","C","D","E"};
    @InjectViews({R.id.item_1, R.id.item_2, R.id.item_3, R.id.item_4, R.id.item_5})
    List<PollResultProgress> mItems;

    protected PollResultsTimeLineViewHolder(BaseSocialContentAdapter baseSocialContentAdapter) {
        super(baseSocialContentAdapter);
    }

    @Override
    protected void bindView(TimeLineItem item, Context context) {
        QuickPollTimeLineItem pollItem = (QuickPollTimeLineItem) item;
        QuickPollEntry entry = pollItem.entry;
        List<String> options = entry.options;
        HashMap<Integer, Integer> stats = entry.stat;
        mQuestionTextView.setText(pollItem.entry.question);
        mTimeTextView.setText(Utils.getRelativeTimeSpanString(pollItem.entry.createdAt.getTime()));
        int votes = entry.votes;
        // Loops a fixed five times because the layout has exactly five bars. Options beyond the
        // fifth get no bar, and bars with no matching option are hidden with GONE.
        for (int i = 0; i < 5; i++) {
            PollResultProgress view = mItems.get(i);
            if (i < options.size()) {
                view.setVisibility(View.VISIBLE);
                view.setText(options.get(i));
                // Checking votes > 0 keeps the percentage from dividing by zero when nobody has
                // voted; every bar then shows 0.
                if (votes > 0) {
                    // Stats are keyed by one-based option number, so bar i reads key i + 1.
                    // Integer division truncates, so 1 vote of 3 gives 33, and an option with no
                    // key shows 0.
                    Integer stat = stats.get(i + 1);
                    if (stat != null) {
                        view.setProgress(stat * 100 / votes);
                    } else {
                        view.setProgress(0);
                    }
                } else {
                    view.setProgress(0);
                }
            } else {
                view.setVisibility(View.GONE);
            }
        }
        // voted holds the one-based chosen option, and 0 or less means no vote; for example voted
        // = 2 formats the string with "B".
        if (entry.voted > 0) {
            mYourVoteTextView.setText(String.format(context.getString(R.string.your_vote), LETTERS[entry.voted - 1]));
            mYourVoteTextView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the label's space in the layout while showing
            // nothing.
            mYourVoteTextView.setVisibility(View.INVISIBLE);
        }
        // votes both selects the plural form and fills the format argument, so 1 and 5 pick
        // different wordings.
        mTotalVotesTextView.setText(context.getResources().getQuantityString(R.plurals.votes, votes, votes));
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.timeline_poll_results, container, false);
    }

    @Override
    protected int getTypeIconResource() {
        return R.drawable.polls_icon;
    }
}
