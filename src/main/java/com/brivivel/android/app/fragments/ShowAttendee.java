/*
 * Binds a fragment and an attendee so that a later parameterless call runs fragment.showAttendee
 * on that attendee. Each create() call makes a fresh instance because each one carries its own
 * pair.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.model.attendee.Attendee;

import rx.functions.Action0;

final class ShowAttendee implements Action0 {

    private final AttendeeActivityFragment fragment;
    private final Attendee attendee;

    private ShowAttendee(AttendeeActivityFragment fragment, Attendee attendee) {
        this.fragment = fragment;
        this.attendee = attendee;
    }

    public static Action0 create(AttendeeActivityFragment fragment, Attendee attendee) {
        return new ShowAttendee(fragment, attendee);
    }

    @Override
    public void call() {
        fragment.showAttendee(attendee);
    }
}
