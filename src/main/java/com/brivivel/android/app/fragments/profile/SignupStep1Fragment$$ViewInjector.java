/*
 * Connects the views of SignupStep1Fragment's inflated layout to that fragment. inject looks up
 * each view by id in source through the ButterKnife finder and stores the info text view and the
 * progress layout in the fragment's fields. It also gives six buttons click listeners that call
 * the fragment's own handlers. reset clears the two field references later; they are null before
 * inject runs and after reset.
 */
package com.brivivel.android.app.fragments.profile;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;
import com.brivivel.android.app.widget.ProgressLayout;

public class SignupStep1Fragment$$ViewInjector {
  /**
   * findRequiredView fails when an id is not found in source, and the quoted text names the field
   * or method for that failure message; each cast that follows assumes the layout holds that
   * widget type.
   */
  public static void inject(ButterKnife.Finder finder, final SignupStep1Fragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sign_up_info_text_view, "field 'signUpInfoTextView'");
    target.signUpInfoTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    target.mProgressLayout = (ProgressLayout) view;
    view = finder.findRequiredView(source, R.id.use_your_email_button, "method 'useEmail'");
    // Each listener keeps the final target and ignores the clicked view, so a tap only calls the
    // named fragment method.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.useEmail();
        }
      });
    view = finder.findRequiredView(source, R.id.already_have_a_profile_button, "method 'signin'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.signin();
        }
      });
    view = finder.findRequiredView(source, R.id.linked_in_button, "method 'onLinkedInClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onLinkedInClick();
        }
      });
    view = finder.findRequiredView(source, R.id.facebook_button, "method 'onFacebookClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onFacebookClick();
        }
      });
    view = finder.findRequiredView(source, R.id.twitter_button, "method 'onTwitterClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onTwitterClick();
        }
      });
    view = finder.findRequiredView(source, R.id.google_plus_button, "method 'onGooglePlusClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onGooglePlusClick();
        }
      });
  }

  /**
   * Only the two fields are cleared; the click listeners stay on their views and still hold the
   * target.
   */
  public static void reset(SignupStep1Fragment target) {
    target.signUpInfoTextView = null;
    target.mProgressLayout = null;
  }
}
