/*
 * Pairs a fixed attendee, captured by create(), with each Attendee passed to call, and returns
 * what the static mapAttendeeToSettings yields for the two. The captured attendee is the first
 * argument and the incoming value the second.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.model.attendee.Attendee;

import rx.functions.Func1;

final class MapAttendeeToSettings implements Func1<Attendee, Object> {

    private final Attendee attendee;

    private MapAttendeeToSettings(Attendee attendee) {
        this.attendee = attendee;
    }

    public static Func1<Attendee, Object> create(Attendee attendee) {
        return new MapAttendeeToSettings(attendee);
    }

    @Override
    public Object call(Attendee other) {
        return AttendeeActivityFragment.mapAttendeeToSettings(attendee, other);
    }
}
