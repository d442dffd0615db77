/*
 * Rx action tied to one fragment that forwards each emitted value, cast to android.util.Pair, to
 * the static handleActivityPair along with that fragment.
 */
package com.brivivel.android.app.fragments;

import android.util.Pair;

import rx.functions.Action1;

final class AttendeeActivityFragmentPairAction implements Action1 {

    private final AttendeeActivityFragment fragment;

    private AttendeeActivityFragmentPairAction(AttendeeActivityFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each call builds a new action that keeps a reference to the given fragment.
     */
    public static Action1 createPair(AttendeeActivityFragment fragment) {
        return new AttendeeActivityFragmentPairAction(fragment);
    }

    @Override
    public void call(Object o) {
        AttendeeActivityFragment.handleActivityPair(fragment, (Pair) o);
    }
}
