/*
 * Wraps the fragment's handleAttendee as an Action1, so each Attendee that reaches call is passed
 * to that instance method of the fragment given to create().
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.model.attendee.Attendee;

import rx.functions.Action1;

final class HandleAttendee implements Action1<Attendee> {

    /**
     * The fragment is referenced strongly for as long as whoever holds this action keeps it.
     */
    private final AttendeeActivityFragment fragment;

    private HandleAttendee(AttendeeActivityFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1<Attendee> create(AttendeeActivityFragment fragment) {
        return new HandleAttendee(fragment);
    }

    @Override
    public void call(Attendee attendee) {
        fragment.handleAttendee(attendee);
    }
}
