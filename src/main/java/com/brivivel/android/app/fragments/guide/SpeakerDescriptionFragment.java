/*
 * Shows a speaker's HTML description with optional email and phone buttons. newInstance puts the
 * three strings into arguments. onViewCreated loads the description into the web view, keeps the
 * email and phone values in fields, and hides any button whose value is empty. The click handlers
 * then build a send-mail chooser or a dial intent from those stored values, and show an alert when
 * no app can handle it.
 */
package com.brivivel.android.app.fragments.guide;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.BrivivelButton;

public class SpeakerDescriptionFragment extends BaseAppFragment {

    public static final String PARAM_DESCRIPTION = "SpeakerDescriptionFragment.PARAM_DESCRIPTION";
    public static final String PARAM_EMAIL = "SpeakerDescriptionFragment.PARAM_EMAIL";
    public static final String PARAM_PHONE = "SpeakerDescriptionFragment.PARAM_PHONE";

    @InjectView(R.id.description_web_view)
    WebView mWebView;

    @InjectView(R.id.email_button)
    BrivivelButton mEmailButton;

    @InjectView(R.id.phone_button)
    BrivivelButton mPhoneButton;

    /**
     * Set in onViewCreated and read by the click handlers, so the buttons only act after the view
     * has been built.
     */
    private String mEmail;
    private String mPhone;

    public static SpeakerDescriptionFragment newInstance(String description, String email, String phone) {
        final Bundle args = new Bundle();
        args.putString(PARAM_DESCRIPTION, description);
        args.putString(PARAM_EMAIL, email);
        args.putString(PARAM_PHONE, phone);

        SpeakerDescriptionFragment speakerDetailsFragment = new SpeakerDescriptionFragment();
        speakerDetailsFragment.setArguments(args);
        return speakerDetailsFragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_speaker_description;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Bundle args = getArguments();
        final String desc = args.getString(PARAM_DESCRIPTION);
        mEmail = args.getString(PARAM_EMAIL);
        mPhone = args.getString(PARAM_PHONE);

        // Loads the description as HTML with no base URL and no history URL.
        mWebView.loadDataWithBaseURL(null, desc, "text/html", "utf-8", null);

        updateButton(mEmailButton, mEmail);
        updateButton(mPhoneButton, mPhone);
    }

    /**
     * Hides the button when the value is null or empty, otherwise shows the value as the button
     * label. A hidden button cannot be clicked, so the handlers never see an empty value from this
     * path.
     */
    private void updateButton(BrivivelButton button, String text) {
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(text);
        }
    }

    @OnClick(R.id.email_button)
    public void onEmailClick() {
        Intent i = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle email messages.
        i.setType("message/rfc822");
        // The single address is passed as a one-element array, which is what EXTRA_EMAIL expects.
        i.putExtra(Intent.EXTRA_EMAIL  , new String[]{mEmail});
        try {
            startActivity(Intent.createChooser(i, "Send mail"));
        } catch (android.content.ActivityNotFoundException ex) {
            Utils.showAlert(getActivity(), "There are no email clients installed.");
        }
    }

    @OnClick(R.id.phone_button)
    public void onPhoneClick() {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mPhone));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Utils.showAlert(getActivity(), "Can't find app to call.");
        }
    }
}
