/*
 * Acts as a no-argument Action0 that captures the fragment, two Strings, a BrivivelButton, a
 * SocialActionBundle, a boolean flag and another Action0, and when run passes all seven to
 * _access$lambda$25 in that order.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.widget.BrivivelButton;

import rx.functions.Action0;

final class AttendeeActivityFragment$$Lambda$28 implements Action0 {
  private final AttendeeActivityFragment arg$1;
  private final String arg$2;
  private final String arg$3;
  private final BrivivelButton arg$4;
  private final AttendeeActivityFragment.SocialActionBundle arg$5;
  private final boolean arg$6;
  private final Action0 arg$7;

  private AttendeeActivityFragment$$Lambda$28(AttendeeActivityFragment attendeeActivityFragment, String str, String str2, BrivivelButton brivivelButton, AttendeeActivityFragment.SocialActionBundle socialActionBundle, boolean z, Action0 action0) {
    this.arg$1 = attendeeActivityFragment;
    this.arg$2 = str;
    this.arg$3 = str2;
    this.arg$4 = brivivelButton;
    this.arg$5 = socialActionBundle;
    this.arg$6 = z;
    this.arg$7 = action0;
  }

  private static Action0 get$Lambda(AttendeeActivityFragment attendeeActivityFragment, String str, String str2, BrivivelButton brivivelButton, AttendeeActivityFragment.SocialActionBundle socialActionBundle, boolean z, Action0 action0) {
    return new AttendeeActivityFragment$$Lambda$28(attendeeActivityFragment, str, str2, brivivelButton, socialActionBundle, z, action0);
  }

  /**
   * The order here is fragment, two strings, button, bundle, flag, action, which is not the order
   * Lambda$24 uses for the same kinds of values, and swapping the two strings would still compile.
   */
  public static Action0 lambdaFactory$(AttendeeActivityFragment attendeeActivityFragment, String str, String str2, BrivivelButton brivivelButton, AttendeeActivityFragment.SocialActionBundle socialActionBundle, boolean z, Action0 action0) {
    return new AttendeeActivityFragment$$Lambda$28(attendeeActivityFragment, str, str2, brivivelButton, socialActionBundle, z, action0);
  }

  public void call() {
    // No value is supplied at call time, so everything the accessor needs must have been captured
    // when the action was built.
    AttendeeActivityFragment._access$lambda$25(this.arg$1, this.arg$2, this.arg$3, this.arg$4, this.arg$5, this.arg$6, this.arg$7);
  }
}
