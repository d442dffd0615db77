/*
 * Acts as an RxJava Action1 that takes an Attendee and passes it, together with the held fragment,
 * to _access$lambda$10 for its side effects.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.model.attendee.Attendee;

import rx.functions.Action1;

final class AttendeeActivityFragment$$Lambda$11 implements Action1 {
  private final AttendeeActivityFragment arg$1;

  private AttendeeActivityFragment$$Lambda$11(AttendeeActivityFragment attendeeActivityFragment) {
    this.arg$1 = attendeeActivityFragment;
  }

  private static Action1 get$Lambda(AttendeeActivityFragment attendeeActivityFragment) {
    return new AttendeeActivityFragment$$Lambda$11(attendeeActivityFragment);
  }

  public static Action1 lambdaFactory$(AttendeeActivityFragment attendeeActivityFragment) {
    return new AttendeeActivityFragment$$Lambda$11(attendeeActivityFragment);
  }

  public void call(Object obj) {
    // Nothing is returned, and the cast makes any non-Attendee value fail here.
    AttendeeActivityFragment._access$lambda$10(this.arg$1, (Attendee) obj);
  }
}
