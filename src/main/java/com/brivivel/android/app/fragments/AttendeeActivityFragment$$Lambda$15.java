/*
 * Acts as a Func1 that takes a Map and returns the result of _access$lambda$14 for the held
 * fragment and that map.
 */
package com.brivivel.android.app.fragments;

import java.util.Map;

import rx.functions.Func1;

final class AttendeeActivityFragment$$Lambda$15 implements Func1 {
  private final AttendeeActivityFragment arg$1;

  private AttendeeActivityFragment$$Lambda$15(AttendeeActivityFragment attendeeActivityFragment) {
    this.arg$1 = attendeeActivityFragment;
  }

  private static Func1 get$Lambda(AttendeeActivityFragment attendeeActivityFragment) {
    return new AttendeeActivityFragment$$Lambda$15(attendeeActivityFragment);
  }

  /**
   * Returns a fresh adapter per call, since each one is bound to the fragment it was given.
   */
  public static Func1 lambdaFactory$(AttendeeActivityFragment attendeeActivityFragment) {
    return new AttendeeActivityFragment$$Lambda$15(attendeeActivityFragment);
  }

  public Object call(Object obj) {
    // Only the Map cast happens here, and the mapping itself is done by the accessor.
    return AttendeeActivityFragment._access$lambda$14(this.arg$1, (Map) obj);
  }
}
