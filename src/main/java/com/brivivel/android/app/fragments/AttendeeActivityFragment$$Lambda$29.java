/*
 * Acts as an Action1 over an Integer that holds the fragment and a SocialActionBundle and passes
 * both, with each emitted integer, to _access$lambda$26.
 */
package com.brivivel.android.app.fragments;

import rx.functions.Action1;

final class AttendeeActivityFragment$$Lambda$29 implements Action1 {
  private final AttendeeActivityFragment arg$1;
  private final AttendeeActivityFragment.SocialActionBundle arg$2;

  private AttendeeActivityFragment$$Lambda$29(AttendeeActivityFragment attendeeActivityFragment, AttendeeActivityFragment.SocialActionBundle socialActionBundle) {
    this.arg$1 = attendeeActivityFragment;
    this.arg$2 = socialActionBundle;
  }

  private static Action1 get$Lambda(AttendeeActivityFragment attendeeActivityFragment, AttendeeActivityFragment.SocialActionBundle socialActionBundle) {
    return new AttendeeActivityFragment$$Lambda$29(attendeeActivityFragment, socialActionBundle);
  }

  /**
   * Each call builds a new instance bound to the given fragment and bundle.
   */
  public static Action1 lambdaFactory$(AttendeeActivityFragment attendeeActivityFragment, AttendeeActivityFragment.SocialActionBundle socialActionBundle) {
    return new AttendeeActivityFragment$$Lambda$29(attendeeActivityFragment, socialActionBundle);
  }

  public void call(Object obj) {
    // The forwarded order is fragment, bundle, then the emitted Integer, and the accessor does the
    // work.
    AttendeeActivityFragment._access$lambda$26(this.arg$1, this.arg$2, (Integer) obj);
  }
}
