/*
 * Exposes the static AttendeeActivityFragment.mapAttendee as a Func1 from Attendee to Attendee for
 * use in Rx operators. The class is stateless, so create() returns one shared instance.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.model.attendee.Attendee;

import rx.functions.Func1;

final class MapAttendee implements Func1<Attendee, Attendee> {

    private static final MapAttendee INSTANCE = new MapAttendee();

    private MapAttendee() {
    }

    public static Func1<Attendee, Attendee> create() {
        return INSTANCE;
    }

    @Override
    public Attendee call(Attendee attendee) {
        return AttendeeActivityFragment.mapAttendee(attendee);
    }
}
