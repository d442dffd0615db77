/*
 * Binds a social name and a SocialActionBundle alongside the fragment. When a Throwable arrives,
 * fragment.handleSocialActionError receives all three, so the error comes with the context
 * captured at creation; Action1 alone would carry only the error.
 */
package com.brivivel.android.app.fragments;

import rx.functions.Action1;

final class HandleSocialActionError implements Action1<Throwable> {

    private final AttendeeActivityFragment fragment;
    /**
     * Passed through exactly as given; neither this value nor the bundle is checked for null here.
     */
    private final String socialName;
    private final AttendeeActivityFragment.SocialActionBundle bundle;

    private HandleSocialActionError(AttendeeActivityFragment fragment,
      String socialName, AttendeeActivityFragment.SocialActionBundle bundle) {
        this.fragment = fragment;
        this.socialName = socialName;
        this.bundle = bundle;
    }

    public static Action1<Throwable> create(AttendeeActivityFragment fragment,
      String socialName, AttendeeActivityFragment.SocialActionBundle bundle) {
        return new HandleSocialActionError(fragment, socialName, bundle);
    }

    @Override
    public void call(Throwable throwable) {
        fragment.handleSocialActionError(socialName, bundle, throwable);
    }
}
