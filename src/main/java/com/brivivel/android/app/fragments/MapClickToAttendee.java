/*
 * Replaces each OnClickEvent with whatever the static mapClickToAttendee returns for that event
 * and the attendee captured by create(). This lets a click stream carry an Attendee onward.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.model.attendee.Attendee;

import rx.android.events.OnClickEvent;
import rx.functions.Func1;

final class MapClickToAttendee implements Func1<OnClickEvent, Attendee> {

    private final Attendee attendee;

    private MapClickToAttendee(Attendee attendee) {
        this.attendee = attendee;
    }

    public static Func1<OnClickEvent, Attendee> create(Attendee attendee) {
        return new MapClickToAttendee(attendee);
    }

    @Override
    public Attendee call(OnClickEvent onClickEvent) {
        return AttendeeActivityFragment.mapClickToAttendee(attendee, onClickEvent);
    }
}
