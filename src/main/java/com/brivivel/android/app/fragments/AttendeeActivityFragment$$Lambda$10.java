/*
 * Acts as an RxJava Func1 over an Attendee: it holds a fragment and returns whatever
 * _access$lambda$9 produces for that fragment and the attendee.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.model.attendee.Attendee;

import rx.functions.Func1;

final class AttendeeActivityFragment$$Lambda$10 implements Func1 {
  private final AttendeeActivityFragment arg$1;

  private AttendeeActivityFragment$$Lambda$10(AttendeeActivityFragment attendeeActivityFragment) {
    this.arg$1 = attendeeActivityFragment;
  }

  private static Func1 get$Lambda(AttendeeActivityFragment attendeeActivityFragment) {
    return new AttendeeActivityFragment$$Lambda$10(attendeeActivityFragment);
  }

  public static Func1 lambdaFactory$(AttendeeActivityFragment attendeeActivityFragment) {
    return new AttendeeActivityFragment$$Lambda$10(attendeeActivityFragment);
  }

  public Object call(Object obj) {
    // The raw Object is cast to Attendee, and the accessor's result is returned unchanged.
    return AttendeeActivityFragment._access$lambda$9(this.arg$1, (Attendee) obj);
  }
}
