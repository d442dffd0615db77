/*
 * Shows the email sign-up form and validates it before any request. onCreate reads the optional
 * connect flag from the arguments that newInstance sets. useEmail checks the fields in a fixed
 * order and stops at the first problem, putting an error and focus on that field. Once the view
 * exists, the TOS and Privacy Policy words in the info text become links, and both password fields
 * get the default typeface with masked input.
 */
package com.brivivel.android.app.fragments.profile;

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
import com.brivivel.android.app.fragments.LoginFragment;
import com.brivivel.android.app.fragments.WebViewFragment;
import com.brivivel.android.app.fragments.base.BaseLoginFragment;
import com.brivivel.android.app.utils.Utils;

/**
 * Email sign-up form: checks the input locally and only then calls signupWithEmail, or, when it
 * links an email to the current profile (connect), loginWithEmail.
 */
public class SignupStep2Fragment extends BaseLoginFragment {
    /**
     * Argument key under which newInstance stores the connect flag and onCreate reads it back.
     */
    protected static final String CONNECT = "connect";

    @InjectView(R.id.email_edit_text)
    EditText mEmailEditText;
    @InjectView(R.id.password_edit_text)
    EditText mPasswordEditText;
    @InjectView(R.id.password_repeat_edit_text)
    EditText mPasswordRepeatEditText;
    @InjectView(R.id.sign_up_info_text_view)
    TextView signUpInfoTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The flag is only overwritten when the key is present, so a fragment made with the plain
        // constructor keeps the inherited value of connect.
        if (args != null && args.containsKey(CONNECT)) {
            connect = args.getBoolean(CONNECT);
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_profile_sign_up_step_2;
    }

    @OnClick(R.id.sign_up_button)
    protected void useEmail() {
        String email = mEmailEditText.getText().toString();
        String password = mPasswordEditText.getText().toString();
        String passwordRepleat = mPasswordRepeatEditText.getText().toString();

        // Checks run top to bottom and only the first failure is reported; for example "a@b" with
        // password "12345" passes both email checks and stops at the length check with "Password
        // is too short".
        if (TextUtils.isEmpty(email)) {
            mEmailEditText.setError("Please enter your email here");
            mEmailEditText.requestFocus();
        } else if (!email.contains("@")) {
            mEmailEditText.setError("Email address is not valid");
            mEmailEditText.requestFocus();
        } else if (TextUtils.isEmpty(password)) {
            mPasswordEditText.setError("Password can not be empty");
            mPasswordEditText.requestFocus();
        } else if (password.length() < 6) {
            mPasswordEditText.setError("Password is too short");
            mPasswordEditText.requestFocus();
        } else if (!password.equals(passwordRepleat)) {
            mPasswordRepeatEditText.setError("Passwords don't match");
            mPasswordRepeatEditText.requestFocus();
        } else if (connect) {
            loginWithEmail(email, password);
        } else {
            signupWithEmail(email, password);
        }

    }

    @Override
    public String getTitle(Context context) {
        return "Sign Up";
    }

    public static SignupStep2Fragment newInstance(boolean connect) {
        Bundle b = new Bundle();
        b.putBoolean(CONNECT, connect);
        SignupStep2Fragment fragment = new SignupStep2Fragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Utils.clickify(signUpInfoTextView, "TOS", () -> getBaseActivity().switchContent(WebViewFragment.newInstance("TOS", "file:///android_asset/terms.html", true)));
        Utils.clickify(signUpInfoTextView, "Privacy Policy", () -> getBaseActivity().switchContent(WebViewFragment.newInstance("Privacy Policy", "file:///android_asset/privacy_policy.html", true)));
        // The default typeface is set on both password fields, and a new password transformation
        // keeps their characters masked.
        mPasswordEditText.setTypeface(Typeface.DEFAULT);
        mPasswordRepeatEditText.setTypeface(Typeface.DEFAULT);
        mPasswordEditText.setTransformationMethod(new PasswordTransformationMethod());
        mPasswordRepeatEditText.setTransformationMethod(new PasswordTransformationMethod());
    }

    @OnClick(R.id.already_have_a_profile_button)
    public void onAlreadyHaveAProfileClick() {
        getBaseActivity().onBackPressed();
        getBaseActivity().switchContent(LoginFragment.newInstance());
    }
}
