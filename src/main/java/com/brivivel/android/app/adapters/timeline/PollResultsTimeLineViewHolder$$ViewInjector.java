/*
 * Looks up the poll-results row's child views by ID and stores them in the holder's fields, and
 * reset clears those fields again. Both methods first call the base timeline injector, so
 * inherited fields are bound or cleared before the poll-specific ones.
 */
package com.brivivel.android.app.adapters.timeline;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;
import com.brivivel.android.app.widget.PollResultProgress;

public class PollResultsTimeLineViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PollResultsTimeLineViewHolder target, Object source) {
    // Base fields are bound first. The string passed to each lookup names the field in the error
    // that is raised when a required view is absent.
    TimelineViewHolder$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.question, "field 'mQuestionTextView'");
    target.mQuestionTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.time_text_view, "field 'mTimeTextView'");
    target.mTimeTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.your_vote_text_view, "field 'mYourVoteTextView'");
    target.mYourVoteTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.votes_text_view, "field 'mTotalVotesTextView'");
    target.mTotalVotesTextView = (TextView) view;
    
    // The five option bars are bound in layout order, item_1 to item_5, so list index i matches
    // option i in bindView. All five are required, so a layout with fewer bars fails here.
    target.mItems = ButterKnife.Finder.listOf(
        (PollResultProgress) finder.findRequiredView(source, R.id.item_1, "mItems"),
        (PollResultProgress) finder.findRequiredView(source, R.id.item_2, "mItems"),
        (PollResultProgress) finder.findRequiredView(source, R.id.item_3, "mItems"),
        (PollResultProgress) finder.findRequiredView(source, R.id.item_4, "mItems"),
        (PollResultProgress) finder.findRequiredView(source, R.id.item_5, "mItems")
    );
  }

  public static void reset(PollResultsTimeLineViewHolder target) {
    TimelineViewHolder$$ViewInjector.reset(target);

    target.mQuestionTextView = null;
    target.mTimeTextView = null;
    target.mYourVoteTextView = null;
    target.mTotalVotesTextView = null;
    target.mItems = null;
  }
}
