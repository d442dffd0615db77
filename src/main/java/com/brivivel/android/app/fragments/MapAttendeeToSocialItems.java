/*
 * Maps each Attendee to a List<String> through the static mapAttendeeToSocialItems, supplying a
 * Map captured at creation as its first argument. The map is a raw type, so its key and value
 * types are not checked at compile time.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.model.attendee.Attendee;

import java.util.List;
import java.util.Map;

import rx.functions.Func1;

final class MapAttendeeToSocialItems implements Func1<Attendee, List<String>> {

    /**
     * The same map object is used by every call on this instance, so changes its owner makes later
     * are seen here.
     */
    private final Map twitterMsgTemplate;

    private MapAttendeeToSocialItems(Map twitterMsgTemplate) {
        this.twitterMsgTemplate = twitterMsgTemplate;
    }

    public static Func1<Attendee, List<String>> create(Map twitterMsgTemplate) {
        return new MapAttendeeToSocialItems(twitterMsgTemplate);
    }

    @Override
    public List<String> call(Attendee attendee) {
        return AttendeeActivityFragment.mapAttendeeToSocialItems(twitterMsgTemplate, attendee);
    }
}
