/*
 * Acts as an error consumer that holds a SocialActionBundle and hands it, with each Throwable, to
 * _access$lambda$20.
 */
package com.brivivel.android.app.fragments;

import rx.functions.Action1;

final class AttendeeActivityFragment$$Lambda$23 implements Action1 {
  private final AttendeeActivityFragment.SocialActionBundle arg$1;

  private AttendeeActivityFragment$$Lambda$23(AttendeeActivityFragment.SocialActionBundle socialActionBundle) {
    this.arg$1 = socialActionBundle;
  }

  private static Action1 get$Lambda(AttendeeActivityFragment.SocialActionBundle socialActionBundle) {
    return new AttendeeActivityFragment$$Lambda$23(socialActionBundle);
  }

  /**
   * Each call returns a new instance tied to the bundle it was given.
   */
  public static Action1 lambdaFactory$(AttendeeActivityFragment.SocialActionBundle socialActionBundle) {
    return new AttendeeActivityFragment$$Lambda$23(socialActionBundle);
  }

  public void call(Object obj) {
    // The bundle comes first and the Throwable second in the forwarded call.
    AttendeeActivityFragment._access$lambda$20(this.arg$1, (Throwable) obj);
  }
}
