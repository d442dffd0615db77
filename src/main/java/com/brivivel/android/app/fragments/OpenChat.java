/*
 * Defers fragment.openChat for one attendee until the no-argument call runs. The fragment and the
 * attendee are both bound by create(), and each create() call yields a separate instance.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.model.attendee.Attendee;

import rx.functions.Action0;

final class OpenChat implements Action0 {

    private final AttendeeActivityFragment fragment;
    private final Attendee attendee;

    private OpenChat(AttendeeActivityFragment fragment, Attendee attendee) {
        this.fragment = fragment;
        this.attendee = attendee;
    }

    public static Action0 create(AttendeeActivityFragment fragment, Attendee attendee) {
        return new OpenChat(fragment, attendee);
    }

    @Override
    public void call() {
        fragment.openChat(attendee);
    }
}
