/*
 * Acts as a Func1 over a Boolean that holds a SocialActionBundle and returns _access$lambda$23 of
 * the bundle and the Boolean.
 */
package com.brivivel.android.app.fragments;

import rx.functions.Func1;

final class AttendeeActivityFragment$$Lambda$26 implements Func1 {
  private final AttendeeActivityFragment.SocialActionBundle arg$1;

  private AttendeeActivityFragment$$Lambda$26(AttendeeActivityFragment.SocialActionBundle socialActionBundle) {
    this.arg$1 = socialActionBundle;
  }

  private static Func1 get$Lambda(AttendeeActivityFragment.SocialActionBundle socialActionBundle) {
    return new AttendeeActivityFragment$$Lambda$26(socialActionBundle);
  }

  /**
   * A new instance is made per call, since each holds its own bundle.
   */
  public static Func1 lambdaFactory$(AttendeeActivityFragment.SocialActionBundle socialActionBundle) {
    return new AttendeeActivityFragment$$Lambda$26(socialActionBundle);
  }

  public Object call(Object obj) {
    // The bundle is passed first and the emitted Boolean second.
    return AttendeeActivityFragment._access$lambda$23(this.arg$1, (Boolean) obj);
  }
}
