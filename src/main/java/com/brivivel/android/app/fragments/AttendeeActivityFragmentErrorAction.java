/*
 * Shared, stateless Rx error action that hands each received value, cast to Throwable, to the
 * fragment's static handleActivityError.
 */
package com.brivivel.android.app.fragments;

import rx.functions.Action1;

final class AttendeeActivityFragmentErrorAction implements Action1 {

    private static final AttendeeActivityFragmentErrorAction INSTANCE =
            new AttendeeActivityFragmentErrorAction();

    private AttendeeActivityFragmentErrorAction() { }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        // A value that is not a Throwable fails here with ClassCastException.
        AttendeeActivityFragment.handleActivityError((Throwable) o);
    }
}
