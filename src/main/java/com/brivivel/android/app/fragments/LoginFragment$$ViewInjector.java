/*
 * Binds LoginFragment's views and click handlers from a layout source. inject looks up three views
 * by id into the fragment's fields and attaches click listeners to five buttons, each calling the
 * matching fragment method. reset clears the three fields again. findRequiredView fails if an id
 * is absent, using the given description in its message.
 */
package com.brivivel.android.app.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class LoginFragment$$ViewInjector {
  /**
   * Each lookup reuses the local view variable; every listener captures target, so clicks call
   * into this fragment instance for as long as the views exist.
   */
  public static void inject(ButterKnife.Finder finder, final LoginFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.email_edit_text, "field 'emailEditText'");
    target.emailEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.password_edit_text, "field 'passwordEditText'");
    target.passwordEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.forgot_password_text_view, "field 'forgotPasswordTextView'");
    target.forgotPasswordTextView = (TextView) view;
    // The sign-up button id is wired to signin, which validates the fields and logs in with email
    // and password.
    view = finder.findRequiredView(source, R.id.sign_up_button, "method 'signin'");
    view.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View p0) {
            target.signin();
          }
        });
    view = finder.findRequiredView(source, R.id.linked_in_button, "method 'onLinkedInClick'");
    view.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View p0) {
            target.onLinkedInClick();
          }
        });
    view = finder.findRequiredView(source, R.id.facebook_button, "method 'onFacebookClick'");
    view.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View p0) {
            target.onFacebookClick();
          }
        });
    view = finder.findRequiredView(source, R.id.twitter_button, "method 'onTwitterClick'");
    view.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View p0) {
            target.onTwitterClick();
          }
        });
    view = finder.findRequiredView(source, R.id.google_plus_button, "method 'onGooglePlusClick'");
    view.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View p0) {
            target.onGooglePlusClick();
          }
        });
  }

  /**
   * Only the field references are nulled; the click listeners stay on the views and still hold the
   * fragment.
   */
  public static void reset(LoginFragment target) {
    target.emailEditText = null;
    target.passwordEditText = null;
    target.forgotPasswordTextView = null;
  }
}
