/*
 * Acts as an Action1 over a Boolean that captures seven values: the fragment, a BrivivelButton, a
 * SocialActionBundle, a boolean flag, an Action0 and two Strings. On each emission it forwards all
 * of them, followed by the Boolean, to _access$lambda$21.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.widget.BrivivelButton;

import rx.functions.Action0;
import rx.functions.Action1;

final class AttendeeActivityFragment$$Lambda$24 implements Action1 {
  private final AttendeeActivityFragment arg$1;
  private final BrivivelButton arg$2;
  private final AttendeeActivityFragment.SocialActionBundle arg$3;
  private final boolean arg$4;
  private final Action0 arg$5;
  /**
   * The two String fields share a type, so swapping them in a lambdaFactory$ call would still
   * compile but pass the values in the wrong positions.
   */
  private final String arg$6;
  private final String arg$7;

  private AttendeeActivityFragment$$Lambda$24(AttendeeActivityFragment attendeeActivityFragment, BrivivelButton brivivelButton, AttendeeActivityFragment.SocialActionBundle socialActionBundle, boolean z, Action0 action0, String str, String str2) {
    this.arg$1 = attendeeActivityFragment;
    this.arg$2 = brivivelButton;
    this.arg$3 = socialActionBundle;
    this.arg$4 = z;
    this.arg$5 = action0;
    this.arg$6 = str;
    this.arg$7 = str2;
  }

  private static Action1 get$Lambda(AttendeeActivityFragment attendeeActivityFragment, BrivivelButton brivivelButton, AttendeeActivityFragment.SocialActionBundle socialActionBundle, boolean z, Action0 action0, String str, String str2) {
    return new AttendeeActivityFragment$$Lambda$24(attendeeActivityFragment, brivivelButton, socialActionBundle, z, action0, str, str2);
  }

  /**
   * The argument order here is fragment, button, bundle, flag, action, then the two strings, which
   * is not the order Lambda$28 uses for the same kinds of values.
   */
  public static Action1 lambdaFactory$(AttendeeActivityFragment attendeeActivityFragment, BrivivelButton brivivelButton, AttendeeActivityFragment.SocialActionBundle socialActionBundle, boolean z, Action0 action0, String str, String str2) {
    return new AttendeeActivityFragment$$Lambda$24(attendeeActivityFragment, brivivelButton, socialActionBundle, z, action0, str, str2);
  }

  public void call(Object obj) {
    // The captured values keep their constructor order, and the emitted Boolean is appended last.
    AttendeeActivityFragment._access$lambda$21(this.arg$1, this.arg$2, this.arg$3, this.arg$4, this.arg$5, this.arg$6, this.arg$7, (Boolean) obj);
  }
}
