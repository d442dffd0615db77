/*
 * Routes Throwables into fragment.handleAttendeeError. This gives the fragment's instance method
 * the Action1<Throwable> shape that Rx error callbacks take.
 */
package com.brivivel.android.app.fragments;

import rx.functions.Action1;

final class HandleAttendeeError implements Action1<Throwable> {

    private final AttendeeActivityFragment fragment;

    private HandleAttendeeError(AttendeeActivityFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns a new wrapper on each call because the bound fragment can differ per caller.
     */
    public static Action1<Throwable> create(AttendeeActivityFragment fragment) {
        return new HandleAttendeeError(fragment);
    }

    @Override
    public void call(Throwable throwable) {
        fragment.handleAttendeeError(throwable);
    }
}
