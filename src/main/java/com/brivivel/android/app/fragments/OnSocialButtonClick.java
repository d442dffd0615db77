/*
 * Acts as a View click listener that forwards the click to fragment.onSocialButtonClick with eight
 * values bound at construction and the clicked View appended last. RequestSocialAction captures
 * the same values but takes the view up front rather than from the click. OnDialogClick keeps the
 * same set minus the server message list.
 */
package com.brivivel.android.app.fragments;

import android.view.View;

import com.brivivel.android.app.widget.BrivivelButton;

import java.util.List;

import rx.functions.Action0;

final class OnSocialButtonClick implements View.OnClickListener {

    private final AttendeeActivityFragment fragment;
    /**
     * Stored by reference, so edits made to the list after create() are visible when the click
     * fires.
     */
    private final List<String> serverMsgs;
    /**
     * Fixed for the listener's lifetime; a different value needs a new listener from create().
     */
    private final boolean positiveAction;
    private final Action0 loginAction;
    private final String userName;
    private final BrivivelButton socialBtn;
    private final AttendeeActivityFragment.SocialActionBundle bundle;
    private final String url;
    private final Boolean twitterSetting;

    private OnSocialButtonClick(AttendeeActivityFragment fragment, List<String> serverMsgs, boolean positiveAction, Action0 loginAction, String userName, BrivivelButton socialBtn, AttendeeActivityFragment.SocialActionBundle bundle, String url, Boolean twitterSetting) {
        this.fragment = fragment;
        this.serverMsgs = serverMsgs;
        this.positiveAction = positiveAction;
        this.loginAction = loginAction;
        this.userName = userName;
        this.socialBtn = socialBtn;
        this.bundle = bundle;
        this.url = url;
        this.twitterSetting = twitterSetting;
    }

    public static View.OnClickListener create(AttendeeActivityFragment fragment, List<String> serverMsgs, boolean positiveAction, Action0 loginAction, String userName, BrivivelButton socialBtn, AttendeeActivityFragment.SocialActionBundle bundle, String url, Boolean twitterSetting) {
        return new OnSocialButtonClick(fragment, serverMsgs, positiveAction, loginAction, userName, socialBtn, bundle, url, twitterSetting);
    }

    @Override
    public void onClick(View v) {
        // v is the view Android reports as clicked, which is not necessarily socialBtn if this
        // listener is attached to another view.
        fragment.onSocialButtonClick(serverMsgs, positiveAction, loginAction, userName, socialBtn, bundle, url, twitterSetting, v);
    }
}
