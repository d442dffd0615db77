/*
 * Binds the story holder's text and time views by id after the parent holder's fields are bound,
 * and reset nulls them again in the same order, parent fields first.
 */
package com.brivivel.android.app.adapters.timeline;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class LikeReplyStoryViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.adapters.timeline.LikeReplyStoryViewHolder target, Object source) {
    // Parent timeline holder fields are bound first.
    TimelineViewHolder$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.text, "field 'mContentTextView'");
    target.mContentTextView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.time_text_view, "field 'mTimeTextView'");
    target.mTimeTextView = (android.widget.TextView) view;
  }

  public static void reset(com.brivivel.android.app.adapters.timeline.LikeReplyStoryViewHolder target) {
    TimelineViewHolder$$ViewInjector.reset(target);
    target.mContentTextView = null;
    target.mTimeTextView = null;
  }
}
