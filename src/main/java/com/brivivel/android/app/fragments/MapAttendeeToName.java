/*
 * Lets an Rx chain turn an Attendee into the String returned by the static
 * AttendeeActivityFragment.mapAttendeeToName. The class keeps no state, so create() returns one
 * shared instance.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.model.attendee.Attendee;

import rx.functions.Func1;

final class MapAttendeeToName implements Func1<Attendee, String> {

    private static final MapAttendeeToName INSTANCE = new MapAttendeeToName();

    private MapAttendeeToName() {
    }

    public static Func1<Attendee, String> create() {
        return INSTANCE;
    }

    @Override
    public String call(Attendee attendee) {
        return AttendeeActivityFragment.mapAttendeeToName(attendee);
    }
}
