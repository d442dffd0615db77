/*
 * Sends any Throwable to the static AttendeeActivityFragment.handleUnknownError. The class is
 * stateless, so create() hands the same shared instance to every caller.
 */
package com.brivivel.android.app.fragments;

import rx.functions.Action1;

final class HandleUnknownError implements Action1<Throwable> {

    private static final HandleUnknownError INSTANCE = new HandleUnknownError();

    private HandleUnknownError() {
    }

    public static Action1<Throwable> create() {
        return INSTANCE;
    }

    @Override
    public void call(Throwable throwable) {
        AttendeeActivityFragment.handleUnknownError(throwable);
    }
}
