/*
 * Combines a List and an Attendee into an android.util.Pair, with the list as first and the
 * attendee as second.
 */
package com.brivivel.android.app.fragments;

import android.util.Pair;

import com.brivivel.android.app.model.attendee.Attendee;

import java.util.List;

import rx.functions.Func2;

final class AttendeeActivityFragment$$Lambda$16 implements Func2 {
  private static final AttendeeActivityFragment$$Lambda$16 instance = new AttendeeActivityFragment$$Lambda$16();

  private AttendeeActivityFragment$$Lambda$16() {
  }

  public static Func2 lambdaFactory$() {
    return instance;
  }

  public Object call(Object obj, Object obj2) {
    // Swapping the two arguments would make both casts fail, since each position is cast to a
    // fixed type.
    return Pair.create((List) obj, (Attendee) obj2);
  }
}
