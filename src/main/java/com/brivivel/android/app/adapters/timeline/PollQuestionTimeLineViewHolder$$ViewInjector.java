/*
 * Binds the views of a PollQuestionTimeLineViewHolder through a ButterKnife Finder and wires its
 * clicks. inject runs the TimelineViewHolder binding first, then sets the question and time views,
 * routes the five option views to itemClicked and the submit button to submit, and gathers the
 * options into a list. reset clears the parent's fields first, then these.
 */
package com.brivivel.android.app.adapters.timeline;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;
import com.brivivel.android.app.widget.QuickPollButton;

public class PollQuestionTimeLineViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PollQuestionTimeLineViewHolder target, Object source) {
    TimelineViewHolder$$ViewInjector.inject(finder, (TimelineViewHolder) target, source);

    View view;
    view = finder.findRequiredView(source, R.id.question, "field 'mQuestionTextView'");
    target.mQuestionTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.time_text_view, "field 'mTimeTextView'");
    target.mTimeTextView = (TextView) view;
    // Each of the five option views passes itself to itemClicked, which finds the option by
    // comparing it with the entries of mButtons.
    view = finder.findRequiredView(source, R.id.item_1, "method 'itemClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(View p0) {
          target.itemClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_2, "method 'itemClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(View p0) {
          target.itemClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_3, "method 'itemClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(View p0) {
          target.itemClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_4, "method 'itemClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(View p0) {
          target.itemClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_5, "method 'itemClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(View p0) {
          target.itemClicked(p0);
        }
      });
    // The submit button calls submit, which takes no view.
    view = finder.findRequiredView(source, R.id.submit_button, "method 'submit'");
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(View p0) {
          target.submit();
        }
      });
    // The same five views are listed in order item_1 to item_5, so an index in mButtons matches
    // the option index that bindView and the vote use.
    target.mButtons = ButterKnife.Finder.listOf(new QuickPollButton[]{
        (QuickPollButton) finder.findRequiredView(source, R.id.item_1, "mButtons"),
        (QuickPollButton) finder.findRequiredView(source, R.id.item_2, "mButtons"),
        (QuickPollButton) finder.findRequiredView(source, R.id.item_3, "mButtons"),
        (QuickPollButton) finder.findRequiredView(source, R.id.item_4, "mButtons"),
        (QuickPollButton) finder.findRequiredView(source, R.id.item_5, "mButtons")
    });
  }

  public static void reset(PollQuestionTimeLineViewHolder target) {
    TimelineViewHolder$$ViewInjector.reset((TimelineViewHolder) target);

    target.mQuestionTextView = null;
    target.mTimeTextView = null;
    target.mButtons = null;
  }
}
