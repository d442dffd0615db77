/*
 * Connects the views of SignupStep2Fragment's layout to that fragment. inject stores the three
 * edit texts and the info text view in its fields, and it wires the sign-up and "already have a
 * profile" buttons to useEmail and onAlreadyHaveAProfileClick. reset clears the four fields after
 * inject; the button listeners stay on their views.
 */
package com.brivivel.android.app.fragments.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class SignupStep2Fragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SignupStep2Fragment target, Object source) {
    View view;
    // findRequiredView fails if the id is absent, and the quoted text names the binding in that
    // failure message.
    view = finder.findRequiredView(source, R.id.email_edit_text, "field 'mEmailEditText'");
    target.mEmailEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.password_edit_text, "field 'mPasswordEditText'");
    target.mPasswordEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.password_repeat_edit_text, "field 'mPasswordRepeatEditText'");
    target.mPasswordRepeatEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.sign_up_info_text_view, "field 'signUpInfoTextView'");
    target.signUpInfoTextView = (TextView) view;
    // The sign-up button calls useEmail, so the form check runs on each tap.
    view = finder.findRequiredView(source, R.id.sign_up_button, "method 'useEmail'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.useEmail();
        }
      });
    view = finder.findRequiredView(source, R.id.already_have_a_profile_button, "method 'onAlreadyHaveAProfileClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onAlreadyHaveAProfileClick();
        }
      });
  }

  public static void reset(SignupStep2Fragment target) {
    target.mEmailEditText = null;
    target.mPasswordEditText = null;
    target.mPasswordRepeatEditText = null;
    target.signUpInfoTextView = null;
  }
}
