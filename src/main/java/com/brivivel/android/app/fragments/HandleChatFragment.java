/*
 * Delivers a ChatFragment to the owning fragment's handleChatFragment. The receiving
 * AttendeeActivityFragment is bound at create() time because Action1 carries only the one
 * argument.
 */
package com.brivivel.android.app.fragments;

import rx.functions.Action1;

final class HandleChatFragment implements Action1<ChatFragment> {

    private final AttendeeActivityFragment fragment;

    private HandleChatFragment(AttendeeActivityFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1<ChatFragment> create(AttendeeActivityFragment fragment) {
        return new HandleChatFragment(fragment);
    }

    @Override
    public void call(ChatFragment chatFragment) {
        fragment.handleChatFragment(chatFragment);
    }
}
