/*
 * Acts as a Func1 over an Integer that holds a raw Observable and returns _access$lambda$24 of
 * that observable and the integer.
 */
package com.brivivel.android.app.fragments;

import rx.Observable;
import rx.functions.Func1;

final class AttendeeActivityFragment$$Lambda$27 implements Func1 {
  private final Observable arg$1;

  private AttendeeActivityFragment$$Lambda$27(Observable observable) {
    this.arg$1 = observable;
  }

  private static Func1 get$Lambda(Observable observable) {
    return new AttendeeActivityFragment$$Lambda$27(observable);
  }

  public static Func1 lambdaFactory$(Observable observable) {
    return new AttendeeActivityFragment$$Lambda$27(observable);
  }

  public Object call(Object obj) {
    // The held Observable is passed as it was captured, and only the incoming value is cast.
    return AttendeeActivityFragment._access$lambda$24(this.arg$1, (Integer) obj);
  }
}
