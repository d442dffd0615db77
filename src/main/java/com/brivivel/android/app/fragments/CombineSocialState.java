/*
 * Adapts the static AttendeeActivityFragment.combineSocialState to RxJava's three-argument Func3.
 * It passes an attendee, a registration flag and social settings straight through and returns
 * whatever Object that method builds from them.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.requestademo.SocialSettings;

import rx.functions.Func3;

final class CombineSocialState implements Func3<Attendee, Boolean, SocialSettings, Object> {

    /**
     * The class holds no state, so one shared instance serves every caller, and create() never
     * allocates a new object.
     */
    private static final CombineSocialState INSTANCE = new CombineSocialState();

    private CombineSocialState() {
    }

    public static Func3<Attendee, Boolean, SocialSettings, Object> create() {
        return INSTANCE;
    }

    @Override
    public Object call(Attendee attendee,
                            Boolean isExplicitlyRegistered,
                            SocialSettings socialSettings) {
        return AttendeeActivityFragment.combineSocialState(attendee, isExplicitlyRegistered, socialSettings);
    }
}
