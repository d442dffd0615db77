/*
 * Login screen that accepts email and password or one of four social sign-ins, leaving the actual
 * login to the base class. Views and the five button handlers are bound through the view injector,
 * so these field names and the @InjectView and @OnClick ids must stay in step with it.
 * onViewCreated then makes the forgot-password text open the reset flow and sets up password
 * masking.
 */
package com.brivivel.android.app.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseLoginFragment;
import com.brivivel.android.app.fragments.profile.ResetPasswordStep1Fragment;
import com.brivivel.android.app.utils.Utils;

public class LoginFragment extends BaseLoginFragment {

  //<editor-fold desc="Views">
  @InjectView(R.id.email_edit_text)
  EditText emailEditText;
  @InjectView(R.id.password_edit_text)
  EditText passwordEditText;
  @InjectView(R.id.forgot_password_text_view)
  TextView forgotPasswordTextView;
  //</editor-fold>

  public static LoginFragment newInstance() {
    return new LoginFragment();
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.fragment_profile_login;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    Utils.clickify(forgotPasswordTextView, "Forgot Password?", () -> {
      getBaseActivity().switchContent(ResetPasswordStep1Fragment.newInstance());
    });

    // Keeps the default typeface on the password field while the transformation method masks the
    // typed characters.
    passwordEditText.setTypeface(Typeface.DEFAULT);
    passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
  }

  @OnClick(R.id.sign_up_button)
  protected void signin() {
    String email = emailEditText.getText().toString();
    String password = passwordEditText.getText().toString();

    // Checks email before password, so when both are empty only the email field shows an error and
    // takes focus.
    if (TextUtils.isEmpty(email)) {
      emailEditText.setError("Please enter your email here");
      emailEditText.requestFocus();
    } else if (TextUtils.isEmpty(password)) {
      passwordEditText.setError("Please enter your password here");
      passwordEditText.requestFocus();
    } else {
      super.loginWithEmail(email, password);
    }
  }

  @Override
  public String getTitle(Context context) {
    return "Log In";
  }

  /**
   * Each social button passes its own fixed code to the inherited loginWith; the codes used here
   * are 1 through 4, one per button.
   */
  @OnClick(R.id.linked_in_button)
  public void onLinkedInClick() {
    loginWith(2);
  }

  @OnClick(R.id.facebook_button)
  public void onFacebookClick() {
    loginWith(4);
  }

  @OnClick(R.id.twitter_button)
  public void onTwitterClick() {
    loginWith(1);
  }

  @OnClick(R.id.google_plus_button)
  public void onGooglePlusClick() {
    loginWith(3);
  }
}
