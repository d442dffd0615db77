/*
 * Connects ResetPasswordStep1Fragment to its inflated layout. inject looks up the email field, the
 * progress layout and the request button, stores the first two in the fragment, and makes the
 * button call onRequestResetCodeClick. reset drops the stored references.
 */
package com.brivivel.android.app.fragments.profile;

import android.view.View;

import butterknife.ButterKnife;

public class ResetPasswordStep1Fragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.fragments.profile.ResetPasswordStep1Fragment target, Object source) {
    View view;
    // findRequiredView fails if source has no view with this id. The quoted text names the target
    // in that failure.
    view = finder.findRequiredView(source, 2131230860, "field 'mEmailEditText'");
    target.mEmailEditText = (android.widget.EditText) view;
    view = finder.findRequiredView(source, 2131230855, "field 'mProgressLayout'");
    target.mProgressLayout = (com.brivivel.android.app.widget.ProgressLayout) view;
    view = finder.findRequiredView(source, 2131231046, "method 'onRequestResetCodeClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onRequestResetCodeClick();
        }
      });
  }

  public static void reset(com.brivivel.android.app.fragments.profile.ResetPasswordStep1Fragment target) {
    // Only the field references are cleared. The click listener set in inject stays on its view.
    target.mEmailEditText = null;
    target.mProgressLayout = null;
  }
}
