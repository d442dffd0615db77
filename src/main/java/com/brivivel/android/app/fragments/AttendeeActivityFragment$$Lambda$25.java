/*
 * Maps a Boolean to whatever the static _access$lambda$22 returns for it.
 */
package com.brivivel.android.app.fragments;

import rx.functions.Func1;

final class AttendeeActivityFragment$$Lambda$25 implements Func1 {
  /**
   * Nothing is captured, so the factory hands out this single instance.
   */
  private static final AttendeeActivityFragment$$Lambda$25 instance = new AttendeeActivityFragment$$Lambda$25();

  private AttendeeActivityFragment$$Lambda$25() {
  }

  public static Func1 lambdaFactory$() {
    return instance;
  }

  public Object call(Object obj) {
    return AttendeeActivityFragment._access$lambda$22((Boolean) obj);
  }
}
