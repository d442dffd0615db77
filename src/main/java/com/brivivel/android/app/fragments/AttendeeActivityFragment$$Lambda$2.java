/*
 * Acts as a Func1 over an Attendee that returns what _access$lambda$1 gives for the held fragment
 * and that attendee.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.model.attendee.Attendee;

import rx.functions.Func1;

final class AttendeeActivityFragment$$Lambda$2 implements Func1 {
  private final AttendeeActivityFragment arg$1;

  private AttendeeActivityFragment$$Lambda$2(AttendeeActivityFragment attendeeActivityFragment) {
    this.arg$1 = attendeeActivityFragment;
  }

  private static Func1 get$Lambda(AttendeeActivityFragment attendeeActivityFragment) {
    return new AttendeeActivityFragment$$Lambda$2(attendeeActivityFragment);
  }

  public static Func1 lambdaFactory$(AttendeeActivityFragment attendeeActivityFragment) {
    return new AttendeeActivityFragment$$Lambda$2(attendeeActivityFragment);
  }

  public Object call(Object obj) {
    // The cast to Attendee happens before the accessor runs, so a wrong type fails here.
    return AttendeeActivityFragment._access$lambda$1(this.arg$1, (Attendee) obj);
  }
}
