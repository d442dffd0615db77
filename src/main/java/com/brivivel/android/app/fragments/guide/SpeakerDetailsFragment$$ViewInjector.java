/*
 * Binds the speaker-details fragment's four view fields to views looked up by id in the given
 * source. It also routes clicks on the description and sessions buttons to the fragment's matching
 * handlers. inject must run before the fragment reads any of these fields; reset sets all four
 * back to null.
 */
package com.brivivel.android.app.fragments.guide;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class SpeakerDetailsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.fragments.guide.SpeakerDetailsFragment target, Object source) {
    View view;
    // findRequiredView fails when the id is absent; the quoted text names the field, and the
    // method where one is bound, in that failure message.
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = (android.support.v4.view.ViewPager) view;
    view = finder.findRequiredView(source, R.id.description_button, "field 'mDescriptionButton' and method 'onDescriptionClick'");
    target.mDescriptionButton = view;
    // The listener keeps the final target and ignores the clicked view p0, so each click simply
    // calls the fragment's handler.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onDescriptionClick();
        }
      });
    view = finder.findRequiredView(source, R.id.sessions_button, "field 'mSessionsButton' and method 'onSessionsClick'");
    target.mSessionsButton = view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onSessionsClick();
        }
      });
    view = finder.findRequiredView(source, R.id.header_container, "field 'mHeaderContainer'");
    target.mHeaderContainer = (android.widget.FrameLayout) view;
  }

  public static void reset(com.brivivel.android.app.fragments.guide.SpeakerDetailsFragment target) {
    target.mViewPager = null;
    target.mDescriptionButton = null;
    target.mSessionsButton = null;
    target.mHeaderContainer = null;
  }
}
