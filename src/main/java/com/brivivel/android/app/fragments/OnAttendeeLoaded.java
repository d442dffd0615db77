/*
 * Passes each Attendee it receives to fragment.onAttendeeLoaded. HandleAttendee calls
 * handleAttendee instead, so choosing between the two decides which fragment method runs.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.model.attendee.Attendee;

import rx.functions.Action1;

final class OnAttendeeLoaded implements Action1<Attendee> {

    private final AttendeeActivityFragment fragment;

    private OnAttendeeLoaded(AttendeeActivityFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1<Attendee> create(AttendeeActivityFragment fragment) {
        return new OnAttendeeLoaded(fragment);
    }

    @Override
    public void call(Attendee attendee) {
        fragment.onAttendeeLoaded(attendee);
    }
}
