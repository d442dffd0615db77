/*
 * Packs every argument fragment.requestSocialAction needs into one Action0, so the request can run
 * later without parameters. Unlike OnSocialButtonClick, which receives its View from the click, it
 * captures the clicked view when create() runs. Because of that, anything holding the action can
 * invoke call(). Arguments reach the fragment in constructor order, with the view first.
 */
package com.brivivel.android.app.fragments;

import android.view.View;

import com.brivivel.android.app.widget.BrivivelButton;

import java.util.List;

import rx.functions.Action0;

final class RequestSocialAction implements Action0 {

    private final AttendeeActivityFragment fragment;
    /**
     * Held strongly, so the view stays reachable for as long as this action is kept.
     */
    private final View clickedBtn;
    private final List<String> serverMsgs;
    private final boolean positiveAction;
    private final Action0 loginActionRequest;
    private final String userName;
    private final BrivivelButton socialBtn;
    private final AttendeeActivityFragment.SocialActionBundle bundle;
    private final String url;
    /**
     * A boxed Boolean passed on as is; a null setting is not checked here.
     */
    private final Boolean twitterSetting;

    private RequestSocialAction(AttendeeActivityFragment fragment, View clickedBtn, List<String> serverMsgs, boolean positiveAction, Action0 loginActionRequest, String userName, BrivivelButton socialBtn, AttendeeActivityFragment.SocialActionBundle bundle, String url, Boolean twitterSetting) {
        this.fragment = fragment;
        this.clickedBtn = clickedBtn;
        this.serverMsgs = serverMsgs;
        this.positiveAction = positiveAction;
        this.loginActionRequest = loginActionRequest;
        this.userName = userName;
        this.socialBtn = socialBtn;
        this.bundle = bundle;
        this.url = url;
        this.twitterSetting = twitterSetting;
    }

    public static Action0 create(AttendeeActivityFragment fragment, View clickedBtn, List<String> serverMsgs, boolean positiveAction, Action0 loginActionRequest, String userName, BrivivelButton socialBtn, AttendeeActivityFragment.SocialActionBundle bundle, String url, Boolean twitterSetting) {
        return new RequestSocialAction(fragment, clickedBtn, serverMsgs, positiveAction, loginActionRequest, userName, socialBtn, bundle, url, twitterSetting);
    }

    @Override
    public void call() {
        // Runs on whichever thread invokes call(); the class does no scheduling of its own, and
        // every captured value is forwarded unchanged.
        fragment.requestSocialAction(
                clickedBtn, serverMsgs,
                positiveAction, loginActionRequest,
                userName, socialBtn, bundle, url, twitterSetting);
    }
}
