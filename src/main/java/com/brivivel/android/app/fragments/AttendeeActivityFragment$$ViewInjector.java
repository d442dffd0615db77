/*
 * Connects the fragment's fields to the views in its layout and wires the list's item clicks to
 * onActivityItemClick. inject looks up each required view by id in source, casts it to the field's
 * type and stores it on target, so it must run before the fragment uses any of these fields. reset
 * later sets every field that inject assigns back to null, so the fragment holds no views once
 * that hierarchy is released.
 */
package com.brivivel.android.app.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

// Class name is resolved by ButterKnife at runtime and must keep this form.
public class AttendeeActivityFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AttendeeActivityFragment target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from source; the text names the field and
    // method so the failure message points at the binding involved.
    view = finder.findRequiredView(source, R.id.list, "field 'mListView' and method 'onActivityItemClick'");
    target.mListView = (android.widget.ListView) view;
    ((android.widget.AdapterView<?>) view).setOnItemClickListener(
      new android.widget.AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          android.widget.AdapterView<?> p0,
          android.view.View p1,
          int p2,
          long p3
        ) {
          // Only the clicked position is forwarded; the adapter view, row view and row id are
          // dropped.
          target.onActivityItemClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (android.support.v4.widget.SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.photo_image_view, "field 'mBadgeIconImageView'");
    target.mBadgeIconImageView = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.name_text_view, "field 'mBadgeNameTextView'");
    target.mBadgeNameTextView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.position_text_view, "field 'mBadgePositionTextView'");
    target.mBadgePositionTextView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.company_text_view, "field 'mBadgeCompanyTextView'");
    target.mBadgeCompanyTextView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.send_message_button, "field 'sendMessageButton'");
    // The send button is stored as a plain View with no cast, so any view type under this id will
    // bind.
    target.sendMessageButton = view;
    view = finder.findRequiredView(source, R.id.linked_in_button, "field 'mLinkedinButton'");
    target.mLinkedinButton = (com.brivivel.android.app.widget.BrivivelButton) view;
    view = finder.findRequiredView(source, R.id.twitter_button, "field 'mTwitterButton'");
    target.mTwitterButton = (com.brivivel.android.app.widget.BrivivelButton) view;
    view = finder.findRequiredView(source, R.id.social_buttons_container, "field 'mSocialButtonsContainer'");
    target.mSocialButtonsContainer = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    target.mProgressLayout = (com.brivivel.android.app.widget.ProgressLayout) view;
    // myViews groups the send button and the social container, found again by the same ids, so
    // both can be handled together as one list.
    target.myViews = ButterKnife.Finder.listOf(
        finder.findRequiredView(source, R.id.send_message_button, "myViews"),
        finder.findRequiredView(source, R.id.social_buttons_container, "myViews"));
  }

  /**
   * Pass the same fragment that was given to inject, so all twelve fields it set are cleared.
   */
  public static void reset(AttendeeActivityFragment target) {
    target.mListView = null;
    target.mSwipeRefreshLayout = null;
    target.mBadgeIconImageView = null;
    target.mBadgeNameTextView = null;
    target.mBadgePositionTextView = null;
    target.mBadgeCompanyTextView = null;
    target.sendMessageButton = null;
    target.mLinkedinButton = null;
    target.mTwitterButton = null;
    target.mSocialButtonsContainer = null;
    target.mProgressLayout = null;
    target.myViews = null;
  }
}
