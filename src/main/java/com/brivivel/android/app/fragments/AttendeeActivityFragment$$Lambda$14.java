/*
 * Maps a List to whatever the static _access$lambda$13 returns for it.
 */
package com.brivivel.android.app.fragments;

import java.util.List;

import rx.functions.Func1;

final class AttendeeActivityFragment$$Lambda$14 implements Func1 {
  /**
   * Nothing is captured, so every factory call returns this same instance.
   */
  private static final AttendeeActivityFragment$$Lambda$14 instance = new AttendeeActivityFragment$$Lambda$14();

  private AttendeeActivityFragment$$Lambda$14() {
  }

  public static Func1 lambdaFactory$() {
    return instance;
  }

  public Object call(Object obj) {
    return AttendeeActivityFragment._access$lambda$13((List) obj);
  }
}
