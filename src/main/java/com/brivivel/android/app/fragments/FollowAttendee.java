/*
 * Captures a fragment and an attendee at creation, so that a later no-argument Action0 call runs
 * fragment.followAttendee on that same attendee.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.model.attendee.Attendee;

import rx.functions.Action0;

final class FollowAttendee implements Action0 {
    private final AttendeeActivityFragment fragment;
    private final Attendee attendee;

    private FollowAttendee(AttendeeActivityFragment fragment, Attendee attendee) {
        this.fragment = fragment;
        this.attendee = attendee;
    }

    /**
     * Allocates a new object on each call, since each one binds its own fragment and attendee
     * pair.
     */
    public static Action0 create(AttendeeActivityFragment fragment, Attendee attendee) {
        return new FollowAttendee(fragment, attendee);
    }

    @Override
    public void call() {
        fragment.followAttendee(attendee);
    }
}
