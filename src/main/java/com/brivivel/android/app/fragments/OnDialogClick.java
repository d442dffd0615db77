/*
 * Implements Android's dialog click listener by forwarding each click to fragment.onDialogClick,
 * along with seven values fixed when the listener is created. The captured values come first and
 * the dialog and button index last, so the fragment sees both the social-action context and which
 * button was pressed. The captured fields mirror OnSocialButtonClick's except that no server
 * message list is kept.
 */
package com.brivivel.android.app.fragments;

import android.content.DialogInterface;

import com.brivivel.android.app.widget.BrivivelButton;

import rx.functions.Action0;

final class OnDialogClick implements DialogInterface.OnClickListener {

    private final AttendeeActivityFragment fragment;
    /**
     * Fixed at creation, independent of the button actually pressed; that arrives separately as
     * which.
     */
    private final boolean positiveAction;
    private final Action0 loginActionRequest;
    private final String userName;
    private final BrivivelButton socialBtn;
    private final AttendeeActivityFragment.SocialActionBundle bundle;
    private final String url;
    /**
     * Boxed, so it may be null; it is handed on without unboxing, so a null is not rejected here.
     */
    private final Boolean twitterSetting;

    private OnDialogClick(AttendeeActivityFragment fragment, boolean positiveAction, Action0 loginActionRequest,
                  String userName, BrivivelButton socialBtn,
                  AttendeeActivityFragment.SocialActionBundle bundle, String url, Boolean twitterSetting) {
        this.fragment = fragment;
        this.positiveAction = positiveAction;
        this.loginActionRequest = loginActionRequest;
        this.userName = userName;
        this.socialBtn = socialBtn;
        this.bundle = bundle;
        this.url = url;
        this.twitterSetting = twitterSetting;
    }

    public static DialogInterface.OnClickListener create(AttendeeActivityFragment fragment, boolean positiveAction,
                  Action0 loginActionRequest, String userName, BrivivelButton socialBtn,
                  AttendeeActivityFragment.SocialActionBundle bundle, String url, Boolean twitterSetting) {
        return new OnDialogClick(fragment, positiveAction, loginActionRequest, userName, socialBtn, bundle, url,
                twitterSetting);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // For standard dialog buttons, which is a DialogInterface constant, for example
        // BUTTON_POSITIVE is -1 and BUTTON_NEGATIVE is -2. For list dialogs it is the item index
        // instead.
        fragment.onDialogClick(positiveAction, loginActionRequest, userName,
                socialBtn, bundle, url, twitterSetting, dialog, which);
    }
}
