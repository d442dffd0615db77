/*
 * Adapts fragment.handleLoadError to Action1<Throwable>, so an error reaching this callback goes
 * to that method. It is a separate route from HandleAttendeeError and HandleUnknownError, which
 * call other methods.
 */
package com.brivivel.android.app.fragments;

import rx.functions.Action1;

final class HandleLoadError implements Action1<Throwable> {

    private final AttendeeActivityFragment fragment;

    private HandleLoadError(AttendeeActivityFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1<Throwable> create(AttendeeActivityFragment fragment) {
        return new HandleLoadError(fragment);
    }

    @Override
    public void call(Throwable throwable) {
        fragment.handleLoadError(throwable);
    }
}
