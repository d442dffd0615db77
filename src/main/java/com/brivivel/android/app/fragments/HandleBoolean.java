/*
 * Turns the fragment's handleBoolean into a Func1<Boolean, Boolean> so it can sit in a
 * transforming Rx operator. The Boolean returned comes unchanged from the fragment.
 */
package com.brivivel.android.app.fragments;

import rx.functions.Func1;

final class HandleBoolean implements Func1<Boolean, Boolean> {

    private final AttendeeActivityFragment fragment;

    private HandleBoolean(AttendeeActivityFragment fragment) {
        this.fragment = fragment;
    }

    public static Func1<Boolean, Boolean> create(AttendeeActivityFragment fragment) {
        return new HandleBoolean(fragment);
    }

    @Override
    public Boolean call(Boolean aBoolean) {
        return fragment.handleBoolean(aBoolean);
    }
}
