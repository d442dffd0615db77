/*
 * Adapts an AttendeeActivityFragment to ItemStreamer.CursorObservableFunc by holding the fragment
 * and forwarding each call to its _access$lambda$0 accessor.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.providers.ItemStreamer;

final class AttendeeActivityFragment$$Lambda$1 implements ItemStreamer.CursorObservableFunc {
  private final AttendeeActivityFragment arg$1;

  private AttendeeActivityFragment$$Lambda$1(AttendeeActivityFragment attendeeActivityFragment) {
    this.arg$1 = attendeeActivityFragment;
  }

  private static ItemStreamer.CursorObservableFunc get$Lambda(AttendeeActivityFragment attendeeActivityFragment) {
    return new AttendeeActivityFragment$$Lambda$1(attendeeActivityFragment);
  }

  /**
   * A new adapter is built on every call because each one holds its own fragment.
   */
  public static ItemStreamer.CursorObservableFunc lambdaFactory$(AttendeeActivityFragment attendeeActivityFragment) {
    return new AttendeeActivityFragment$$Lambda$1(attendeeActivityFragment);
  }

  public Object call(Object obj) {
    // The argument is cast to String first, so any other type fails here with a
    // ClassCastException.
    return AttendeeActivityFragment._access$lambda$0(this.arg$1, (String) obj);
  }
}
