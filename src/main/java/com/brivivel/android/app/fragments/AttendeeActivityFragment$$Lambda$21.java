/*
 * Acts as a Func1 over an Integer that holds a SocialActionBundle and a String and returns
 * _access$lambda$18 of all three.
 */
package com.brivivel.android.app.fragments;

import rx.functions.Func1;

final class AttendeeActivityFragment$$Lambda$21 implements Func1 {
  private final AttendeeActivityFragment.SocialActionBundle arg$1;
  private final String arg$2;

  private AttendeeActivityFragment$$Lambda$21(AttendeeActivityFragment.SocialActionBundle socialActionBundle, String str) {
    this.arg$1 = socialActionBundle;
    this.arg$2 = str;
  }

  private static Func1 get$Lambda(AttendeeActivityFragment.SocialActionBundle socialActionBundle, String str) {
    return new AttendeeActivityFragment$$Lambda$21(socialActionBundle, str);
  }

  public static Func1 lambdaFactory$(AttendeeActivityFragment.SocialActionBundle socialActionBundle, String str) {
    return new AttendeeActivityFragment$$Lambda$21(socialActionBundle, str);
  }

  public Object call(Object obj) {
    // The bundle, the string and the incoming integer are passed in that order.
    return AttendeeActivityFragment._access$lambda$18(this.arg$1, this.arg$2, (Integer) obj);
  }
}
