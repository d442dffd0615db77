/*
 * Binds the views of an inflated SessionFragment layout to the fragment's fields and wires the
 * description, speakers and documents tab views to their click handlers. The views must already
 * exist in the source when inject runs. reset drops the field references afterwards, so the
 * fragment no longer holds the view hierarchy.
 */
package com.brivivel.android.app.fragments.schedule;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class SessionFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.fragments.schedule.SessionFragment target, Object source) {
    // Butter Knife's findRequiredView throws when the id is absent from the source, and the
    // description string is used only in that error message.
    View view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    // One looked-up view serves as both the field and the listener host. The listener ignores the
    // clicked view and calls the fragment handler, which is why target is declared final.
    view = finder.findRequiredView(source, R.id.description_text_view, "field 'mDescriptionButton' and method 'onDescriptionClick'");
    target.mDescriptionButton = view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onDescriptionClick();
        }
      });
    view = finder.findRequiredView(source, R.id.speakers_text_view, "field 'mSpeakersButton' and method 'onSpeakersClick'");
    target.mSpeakersButton = view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onSpeakersClick();
        }
      });
    view = finder.findRequiredView(source, R.id.documents_text_view, "field 'mDocumentsButton' and method 'onDocumentsClick'");
    target.mDocumentsButton = view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onDocumentsClick();
        }
      });
    // The remaining views are bound to fields only and have no click handling.
    view = finder.findRequiredView(source, R.id.session_root_container, "field 'mSessionRootContainer'");
    target.mSessionRootContainer = view;
    view = finder.findRequiredView(source, R.id.main, "field 'mMainView'");
    target.mMainView = view;
    view = finder.findRequiredView(source, R.id.title_text_view, "field 'mTitleTextView'");
    target.mTitleTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.time_text_view, "field 'mTimeTextView'");
    target.mTimeTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.location_text_view, "field 'mLocationTextView'");
    target.mLocationTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.track_view, "field 'trackView'");
    target.trackView = view;
  }
  /**
   * Only the field references are cleared here. The click listeners stay attached to the views
   * themselves.
   */
  public static void reset(com.brivivel.android.app.fragments.schedule.SessionFragment target) {
    target.mViewPager = null;
    target.mDescriptionButton = null;
    target.mSpeakersButton = null;
    target.mDocumentsButton = null;
    target.mSessionRootContainer = null;
    target.mMainView = null;
    target.mTitleTextView = null;
    target.mTimeTextView = null;
    target.mLocationTextView = null;
    target.trackView = null;
  }
}
