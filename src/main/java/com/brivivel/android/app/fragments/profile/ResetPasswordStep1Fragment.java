/*
 * First step of a password reset. The user types an email, and the click handler sends it to
 * SocialProvider.profileForgotPassword. On success it moves to ResetPasswordStep2Fragment with the
 * same email. The progress layout shows its progress state while the request runs and goes back to
 * content on either outcome.
 */
package com.brivivel.android.app.fragments.profile;

import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.ProgressLayout;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

public class ResetPasswordStep1Fragment extends BaseAppFragment implements Injectable {

    @InjectView(R.id.progress_layout)
    ProgressLayout mProgressLayout;

    @InjectView(R.id.email_edit_text)
    EditText mEmailEditText;

    /**
     * Filled by the Dagger adapter's injectMembers, not by the constructor.
     */
    @Inject
    SocialProvider mSocialProvider;

    public static ResetPasswordStep1Fragment newInstance() {
        return new ResetPasswordStep1Fragment();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_reset_step_1_password;
    }

    @OnClick(R.id.request_reset_code)
    public void onRequestResetCodeClick() {
        mProgressLayout.switchState(ProgressLayout.State.PROGRESS);

        // Read once and captured so that step two receives exactly the text that was sent. It is
        // not trimmed or checked for emptiness before the request.
        final String paramEmail = mEmailEditText.getText().toString();
        // The subscription is handed to unsubscribeOnDestroyView so the callbacks below are tied
        // to the view's lifetime. observeOn moves them to the main thread because they touch
        // views.
        unsubscribeOnDestroyView(mSocialProvider.profileForgotPassword(paramEmail)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resetPasswordResponce -> {

                    mProgressLayout.switchState(ProgressLayout.State.CONTENT);
                    getBaseActivity().switchContent(ResetPasswordStep2Fragment.newInstance(paramEmail));

                }, ex -> {
                    mProgressLayout.switchState(ProgressLayout.State.CONTENT);
                    // Any error emitted by the request gets this same single alert, and the user
                    // stays on this screen.
                    Utils.showAlert(getActivity(), "Error, please check your email.");
                }));
    }
}
