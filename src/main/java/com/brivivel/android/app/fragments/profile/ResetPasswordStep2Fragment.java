/*
 * Second step of a password reset. It takes the email from its arguments plus a reset code and a
 * new password typed twice, and checks them locally before calling
 * SocialProvider.profileResetPassword. On success it switches to SignupStep1Fragment and shows a
 * toast; on failure it shows an alert. Views come from the view injector and SocialProvider from
 * the Dagger adapter.
 */
package com.brivivel.android.app.fragments.profile;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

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

public class ResetPasswordStep2Fragment extends BaseAppFragment implements Injectable {

    /**
     * Bundle key for the email, prefixed with the class name so it stays distinct within the
     * arguments.
     */
    private static final String PARAM_EMAIL = "ResetPasswordStep2Fragment.PARAM_EMAIL";

    @InjectView(R.id.progress_layout)
    ProgressLayout mProgressLayout;

    @InjectView(R.id.reset_code)
    EditText resetCode;

    @InjectView(R.id.new_password)
    EditText newPassword;

    @InjectView(R.id.repeat)
    EditText repeat;

    @Inject
    SocialProvider mSocialProvider;

    /**
     * The email goes into the arguments Bundle rather than a field, because the framework restores
     * arguments when it re-creates the fragment.
     */
    public static ResetPasswordStep2Fragment newInstance(final String email) {
        ResetPasswordStep2Fragment resetPasswordStep2Fragment = new ResetPasswordStep2Fragment();
        resetPasswordStep2Fragment.setArguments(Utils.fromStringPair(PARAM_EMAIL, email));

        return resetPasswordStep2Fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_reset_step_2_password;
    }

    @OnClick(R.id.reset_password)
    public void onRequestResetCodeClick() {
        // This relies on the fragment having been created through newInstance, since that is where
        // the email argument is set.
        final String paramEmail = getArguments().getString(PARAM_EMAIL);
        final String paramResetCode = resetCode.getText().toString();
        final String paramNewPassword = newPassword.getText().toString();
        final String paramRepeat = repeat.getText().toString();


        // The checks run in order and stop at the first failure. For example, an empty code with
        // mismatched passwords shows only "Please enter reset code". No request is made unless all
        // checks pass.
        if (TextUtils.isEmpty(paramResetCode)) {
            Utils.showAlert(getActivity(), "Please enter reset code");
        } else if (TextUtils.isEmpty(paramNewPassword) || TextUtils.isEmpty(paramRepeat)) {
            Utils.showAlert(getActivity(), "Please enter new password");
        } else if (!paramNewPassword.equals(paramRepeat)) {
            Utils.showAlert(getActivity(), "Passwords don't match");
        } else {
            mProgressLayout.switchState(ProgressLayout.State.PROGRESS);

            // As in step one, the callbacks are tied to the view's lifetime and delivered on the
            // main thread.
            unsubscribeOnDestroyView(mSocialProvider.profileResetPassword(paramEmail, paramResetCode, paramNewPassword)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(resetPasswordResponce -> {

                        mProgressLayout.switchState(ProgressLayout.State.CONTENT);
                        // After a successful reset, the user is sent to SignupStep1Fragment rather
                        // than back to the reset screens.
                        getBaseActivity().switchContent(SignupStep1Fragment.newInstance(), true, false);
                        Toast.makeText(getActivity(), "Success", Toast.LENGTH_LONG).show();

                    }, ex -> {
                        mProgressLayout.switchState(ProgressLayout.State.CONTENT);
                        // Every error from the request shows this one message, and the entered
                        // fields are kept for another try.
                        Utils.showAlert(getActivity(), "Error, please check your email for event code.");
                    }));
        }
    }
}
