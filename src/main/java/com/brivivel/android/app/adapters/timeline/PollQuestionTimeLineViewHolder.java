/*
 * Shows a quick poll in a timeline row: the question, up to five option buttons, a relative
 * creation time and a submit button. Picking an option checks only that button and stores its
 * index in the adapter's custom store under POLL plus the poll id. bindView replays that index, so
 * the choice survives when the row is rebound. submit runs through the adapter's loginedAction and
 * sends the vote. On success it marks the entry as voted, stores a congratulation time and asks
 * the adapter to update.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.quickpoll.QuickPollEntry;
import com.brivivel.android.app.model.timeline.quickpoll.QuickPollTimeLineItem;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.QuickPollButton;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class PollQuestionTimeLineViewHolder extends TimelineViewHolder {


    @InjectView(R.id.question)
    TextView mQuestionTextView;
    @InjectView(R.id.time_text_view)
    TextView mTimeTextView;

    @InjectViews({R.id.item_1, R.id.item_2, R.id.item_3, R.id.item_4, R.id.item_5})
    List<QuickPollButton> mButtons;

    private QuickPollEntry mQuickPollEntry;

    /**
     * Index of the checked option, from 0 to 4, or -1 when none is picked.
     */
    private int selected = -1;

    protected PollQuestionTimeLineViewHolder(BaseSocialContentAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindView(TimeLineItem entry, Context context) {
        final QuickPollTimeLineItem quickPollTimeLineItem = (QuickPollTimeLineItem) entry;
        mQuickPollEntry = quickPollTimeLineItem.entry;

        mQuestionTextView.setText(quickPollTimeLineItem.entry.question);
        List<String> options = quickPollTimeLineItem.entry.options;
        // The loop is fixed at five to match the five bound buttons, and options past the fifth
        // are not shown. For example, with 3 options, buttons 3 and 4 are set to GONE.
        for(int i = 0; i < 5; i++) {
            QuickPollButton button = mButtons.get(i);
            if(i < options.size()) {
                button.setVisibility(View.VISIBLE);
                button.setText(options.get(i));
            } else {
                mButtons.get(i).setVisibility(View.GONE);
            }

            // Every button is unchecked first, so a rebound row does not keep the check from
            // another poll.
            button.setChecked(false);
        }

        // Restore the option previously picked for this poll
        selected = -1;
        // The stored value must be an Integer. Replaying it through itemClicked checks the button,
        // sets selected and writes the same index back to the store.
        final Integer pos = (Integer) getBaseSocialContentAdapter().getCustomStore().get(POLL + mQuickPollEntry.id);
        if(pos != null) {
            itemClicked(mButtons.get(pos));
        }


        // createdAt must be non-null; its millisecond time is shown relative to now.
        mTimeTextView.setText(Utils.getRelativeTimeSpanString(quickPollTimeLineItem.entry.createdAt.getTime()));
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.timeline_poll_question, parent, false);
    }

    @Override
    protected int getTypeIconResource() {
        return R.drawable.polls_icon;
    }

    @OnClick({R.id.item_1, R.id.item_2, R.id.item_3, R.id.item_4, R.id.item_5})
    protected void itemClicked(View view) {
        // Buttons are matched by reference. A view that is not in mButtons unchecks all of them
        // and leaves selected unchanged.
        for(int i = 0; i < mButtons.size(); i++) {
            QuickPollButton button = mButtons.get(i);
            if(view == button) {
                selected = i;
                button.setChecked(true);
                getBaseSocialContentAdapter().getCustomStore().put(POLL + mQuickPollEntry.id, i);
            }
            else {
                button.setChecked(false);
            }
        }

    }

    @OnClick(R.id.submit_button)
    protected void submit() {

        getBaseSocialContentAdapter().loginedAction(() -> {
            // The entry and the index are taken when the action runs, so the success callback
            // updates this poll even if the holder is later rebound to another.
            final QuickPollEntry capturedEntry = mQuickPollEntry;
            final int capturedSelected = selected;

            getBaseSocialContentAdapter().mSocialProvider
                    .vote(mQuickPollEntry.id, selected)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((ignore) -> {
                        // voted is one-based: picking the third option (selected 2) stores 3.
                        capturedEntry.voted = capturedSelected + 1;
                        final long time = System.currentTimeMillis();
                        // The same time is saved as votedAt and under the showCongratsFor key for
                        // this poll id.
                        capturedEntry.votedAt = time;
                        getBaseSocialContentAdapter().getCustomStore()
                                .put("showCongratsFor:" + mQuickPollEntry.id, time);
                        // Asks the adapter to refresh so the row can show the new vote state.
                        getBaseSocialContentAdapter().requestUpdate();
                        Timber.d("Submited quick poll item %d for %s", selected, mQuickPollEntry.id);
                    }, (e) -> {
                        Timber.e(e, "Error while voting for %s with selected item %d", capturedEntry.id, capturedSelected);
                        // On failure the error is logged and an alert is shown; the entry is left
                        // unchanged.
                        Utils.showAlert(getBaseSocialContentAdapter().getContext(), "Failed");
                    });
        });
    }

    /**
     * Prefix for the store key that holds a poll's picked option; poll id 42 becomes "poll:42".
     */
    protected final static String POLL = "poll:";
}
