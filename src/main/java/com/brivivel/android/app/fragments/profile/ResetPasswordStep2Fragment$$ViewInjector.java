/*
 * Ties ResetPasswordStep2Fragment to its layout. inject finds the progress layout and the three
 * text fields (reset code, new password, repeat) and stores them in the fragment. It then routes
 * the submit button's click to onRequestResetCodeClick. reset nulls the four stored fields.
 */
package com.brivivel.android.app.fragments.profile;

import android.view.View;

import butterknife.ButterKnife;

public class ResetPasswordStep2Fragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.fragments.profile.ResetPasswordStep2Fragment target, Object source) {
    View view;
    // Each lookup fails if the id is absent from source. The quoted text names the target in the
    // failure.
    view = finder.findRequiredView(source, 2131230855, "field 'mProgressLayout'");
    target.mProgressLayout = (com.brivivel.android.app.widget.ProgressLayout) view;
    view = finder.findRequiredView(source, 2131231048, "field 'resetCode'");
    target.resetCode = (android.widget.EditText) view;
    view = finder.findRequiredView(source, 2131231028, "field 'newPassword'");
    target.newPassword = (android.widget.EditText) view;
    view = finder.findRequiredView(source, 2131231047, "field 'repeat'");
    target.repeat = (android.widget.EditText) view;
    // The handler keeps the name onRequestResetCodeClick, but on this screen it submits the new
    // password.
    view = finder.findRequiredView(source, 2131231050, "method 'onRequestResetCodeClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onRequestResetCodeClick();
        }
      });
  }

  public static void reset(com.brivivel.android.app.fragments.profile.ResetPasswordStep2Fragment target) {
    // Only the field references are cleared; the click listener remains attached to the button.
    target.mProgressLayout = null;
    target.resetCode = null;
    target.newPassword = null;
    target.repeat = null;
  }
}
