/*
 * Unpacks a Pair by handing it to the static _access$lambda$15 and returns that result.
 */
package com.brivivel.android.app.fragments;

import android.util.Pair;

import rx.functions.Func1;

final class AttendeeActivityFragment$$Lambda$17 implements Func1 {
  /**
   * Nothing is captured, so one instance is shared.
   */
  private static final AttendeeActivityFragment$$Lambda$17 instance = new AttendeeActivityFragment$$Lambda$17();

  private AttendeeActivityFragment$$Lambda$17() {
  }

  public static Func1 lambdaFactory$() {
    return instance;
  }

  public Object call(Object obj) {
    return AttendeeActivityFragment._access$lambda$15((Pair) obj);
  }
}
