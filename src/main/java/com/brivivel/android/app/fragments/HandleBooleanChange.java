/*
 * Feeds each Boolean it receives to fragment.handleBooleanChange through Action1. Unlike
 * HandleBoolean it returns nothing, so it fits side-effect callbacks rather than transforming
 * operators.
 */
package com.brivivel.android.app.fragments;

import rx.functions.Action1;

final class HandleBooleanChange implements Action1<Boolean> {

    private final AttendeeActivityFragment fragment;

    private HandleBooleanChange(AttendeeActivityFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1<Boolean> create(AttendeeActivityFragment fragment) {
        return new HandleBooleanChange(fragment);
    }

    @Override
    public void call(Boolean aBoolean) {
        fragment.handleBooleanChange(aBoolean);
    }
}
