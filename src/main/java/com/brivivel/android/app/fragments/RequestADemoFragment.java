/*
 * Shows a request-a-demo form and submits it. Views come from the view injector and the
 * HoustonProvider from the injection adapter. onSubmitClick checks that a name and an email are
 * present, switches to a progress state with the form hidden, and calls requestADemo. The Boolean
 * result arrives on the main thread in onDemoRequestResult, which shows either the success panel
 * or an alert followed by the form again. The subscription is handed to unsubscribeOnDestroy from
 * the base class.
 */
package com.brivivel.android.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.ProgressLayout;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class RequestADemoFragment extends BaseAppFragment implements Injectable {

    @InjectView(R.id.progress_layout)
    protected ProgressLayout mProgressLayout;
    @InjectView(R.id.form_container)
    protected View mFormContainer;
    @InjectView(R.id.success_container)
    protected View mSuccessContainer;

    @InjectView(R.id.submit_button)
    protected View mSubmitButton;

    @InjectView(R.id.name_edit_text)
    protected TextView mNameEditText;
    @InjectView(R.id.email_edit_text)
    protected TextView mEmailEditText;
    @InjectView(R.id.phone_edit_text)
    protected TextView mPhoneEditText;

    @Inject
    HoustonProvider mHoustonProvider;

    /**
     * No arguments bundle is set, and the fragment reads none.
     */
    public static RequestADemoFragment newInstance() {
        return new RequestADemoFragment();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_request_a_demo;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @OnClick(R.id.submit_button)
    public void onSubmitClick() {
        final String paramName = mNameEditText.getText().toString();
        final String paramEmail = mEmailEditText.getText().toString();
        final String paramPhone = mPhoneEditText.getText().toString();

        // Phone is not checked, so an empty phone is sent as an empty string. For example, name
        // "Ann" with an empty email shows the email alert and sends no request.
        if (TextUtils.isEmpty(paramName)) {
            Utils.showAlert(getActivity(), "Please enter your name.");
        } else if (TextUtils.isEmpty(paramEmail)) {
            Utils.showAlert(getActivity(), "Please enter email.");
        } else {
            mProgressLayout.switchState(ProgressLayout.State.PROGRESS);
            // The form stays hidden for the whole request; onDemoRequestResult decides whether it
            // comes back.
            mFormContainer.setVisibility(View.GONE);
            // The third argument is always an empty string. observeOn moves the callback to the
            // main thread because the result handler changes views.
            unsubscribeOnDestroy(mHoustonProvider.requestADemo(paramName, paramEmail, "", paramPhone)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean result) {
                            onDemoRequestResult(result);
                        }
                    }));
        }
    }

    /**
     * On true, progress ends, the form stays hidden and the success panel shows. On false, an
     * alert appears and the form returns with success hidden, so the user can submit again.
     */
    private void onDemoRequestResult(Boolean result) {
        if (result) {
            mProgressLayout.switchState(ProgressLayout.State.CONTENT);
            mFormContainer.setVisibility(View.GONE);
            mSuccessContainer.setVisibility(View.VISIBLE);
        } else {
            Utils.showAlert(getActivity(), "Error");
            mProgressLayout.switchState(ProgressLayout.State.CONTENT);
            mFormContainer.setVisibility(View.VISIBLE);
            mSuccessContainer.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.go_back_button)
    public void onGoBackClick() {
        // Hands off to the hosting activity's back handling, the same path as the system Back key.
        getBaseActivity().onBackPressed();
    }

    @Override
    public String getTitle(Context context) {
        return "About this App";
    }
}
