/*
 * Shows the first sign-up screen, which offers email sign-up, a switch to sign-in, or login
 * through one of four social networks handled by BaseLoginFragment. Each social button calls
 * loginWith with a network number and then puts the progress layout into its progress state. The
 * layout returns to content when a login request fails or when loginedAction runs. Once the view
 * exists, the words "TOS" and "Privacy Policy" in the info text become links that open bundled
 * HTML pages in a WebViewFragment.
 */
package com.brivivel.android.app.fragments.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.androidsocialnetworks.lib.SocialPerson;
import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.LoginFragment;
import com.brivivel.android.app.fragments.WebViewFragment;
import com.brivivel.android.app.fragments.base.BaseLoginFragment;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.ProgressLayout;

public class SignupStep1Fragment extends BaseLoginFragment {

    public static SignupStep1Fragment newInstance() {
        return new SignupStep1Fragment();
    }

    @InjectView(R.id.sign_up_info_text_view)
    TextView signUpInfoTextView;

    @InjectView(R.id.progress_layout)
    protected ProgressLayout mProgressLayout;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_profile_sign_up_step_1;
    }

    @OnClick(R.id.use_your_email_button)
    protected void useEmail() {
        // The step-two fragment is created without arguments, so its onCreate leaves connect at
        // its inherited value.
        getBaseActivity().switchContent(new SignupStep2Fragment());
    }

    @OnClick(R.id.already_have_a_profile_button)
    protected void signin() {
        getBaseActivity().switchContent(LoginFragment.newInstance());
    }

    @OnClick(R.id.linked_in_button)
    public void onLinkedInClick() {
        // The number selects the network inside BaseLoginFragment; the progress state is shown
        // only after loginWith returns.
        loginWith(2);
        mProgressLayout.switchState(ProgressLayout.State.PROGRESS);
    }

    @OnClick(R.id.facebook_button)
    public void onFacebookClick() {
        loginWith(4);
        mProgressLayout.switchState(ProgressLayout.State.PROGRESS);
    }

    @OnClick(R.id.twitter_button)
    public void onTwitterClick() {
        loginWith(1);
        mProgressLayout.switchState(ProgressLayout.State.PROGRESS);
    }

    @OnClick(R.id.google_plus_button)
    public void onGooglePlusClick() {
        loginWith(3);
        mProgressLayout.switchState(ProgressLayout.State.PROGRESS);
    }


    @Override
    public void onError(int socialNetworkID, String requestID, String errorMessage, Object data) {
        super.onError(socialNetworkID, requestID, errorMessage, data);
        // Only errors of the two login requests restore the content; errors from any other request
        // leave the progress state as it is.
        if ("SocialNetwork.REQUEST_LOGIN".equals(requestID) || "SocialNetwork.REQUEST_LOGIN2".equals(requestID)) {
            mProgressLayout.switchState(ProgressLayout.State.CONTENT);
        }
    }

    @Override
    public void onRequestSocialPersonSuccess(int id, SocialPerson socialPerson) {
        super.onRequestSocialPersonSuccess(id, socialPerson);
    }

    @Override
    protected void loginedAction(Boolean isRegistered, SocialPerson sp) {
        super.loginedAction(isRegistered, sp);
        mProgressLayout.switchState(ProgressLayout.State.CONTENT);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // clickify gets the text view, the word to link and a callback; each tap replaces the
        // current content with a web view of an asset file.
        Utils.clickify(signUpInfoTextView, "TOS", () -> getBaseActivity().switchContent(WebViewFragment.newInstance("TOS", "file:///android_asset/terms.html", true)));
        Utils.clickify(signUpInfoTextView, "Privacy Policy", () -> getBaseActivity().switchContent(WebViewFragment.newInstance("Privacy Policy", "file:///android_asset/privacy_policy.html", true)));
    }
}
