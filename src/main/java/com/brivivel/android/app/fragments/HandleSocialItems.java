/*
 * Hands each List<String> it receives, together with a mapper fixed at creation, to the static
 * AttendeeActivityFragment.handleSocialItems. No fragment instance is held, so the mapper is the
 * action's only state.
 */
package com.brivivel.android.app.fragments;

import java.util.List;

import rx.functions.Action1;
import rx.functions.Func1;

final class HandleSocialItems implements Action1<List<String>> {

    private final Func1<String, String> mapper;

    private HandleSocialItems(Func1<String, String> mapper) {
        this.mapper = mapper;
    }

    public static Action1<List<String>> create(Func1<String, String> mapper) {
        return new HandleSocialItems(mapper);
    }

    @Override
    public void call(List<String> strings) {
        AttendeeActivityFragment.handleSocialItems(mapper, strings);
    }
}
