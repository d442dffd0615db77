/*
 * Binds TimeLineFragment's view fields and click handlers to views found in a source. inject looks
 * up each required id, casts the view to the field type, and attaches click listeners that call
 * sendMessage, sendPhoto and scrollToTop. reset clears the view fields again.
 */
package com.brivivel.android.app.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;
import com.brivivel.android.app.widget.ProgressLayout;

public class TimeLineFragment$$ViewInjector {
  /**
   * target is final so the anonymous listeners can capture it. Each description string names the
   * field or method a missing view was meant for, and findRequiredView uses it when it fails.
   */
  public static void inject(ButterKnife.Finder finder, final TimeLineFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.list, "field 'mTimelineListView'");
    target.mTimelineListView = (ListView) view;
    // This one view both fills mNewItemsButton and gets the scrollToTop click handler.
    view = finder.findRequiredView(source, R.id.new_items_button, "field 'mNewItemsButton' and method 'scrollToTop'");
    target.mNewItemsButton = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.scrollToTop();
        }
      });
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    target.mProgressLayout = (ProgressLayout) view;
    // The message and photo buttons are not stored in fields. Only their click listeners are set.
    view = finder.findRequiredView(source, R.id.post_message_button, "method 'sendMessage'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.sendMessage();
        }
      });
    view = finder.findRequiredView(source, R.id.post_photo_button, "method 'sendPhoto'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.sendPhoto();
        }
      });
  }

  /**
   * Nulls only the four view fields. The listeners set in inject stay on the views, which still
   * hold references to the target.
   */
  public static void reset(TimeLineFragment target) {
    target.mSwipeRefreshLayout = null;
    target.mTimelineListView = null;
    target.mNewItemsButton = null;
    target.mProgressLayout = null;
  }
}
