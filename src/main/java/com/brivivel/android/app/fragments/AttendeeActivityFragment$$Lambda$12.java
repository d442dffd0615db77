/*
 * Acts as an error consumer that passes each Throwable to the static _access$lambda$11.
 */
package com.brivivel.android.app.fragments;

import rx.functions.Action1;

final class AttendeeActivityFragment$$Lambda$12 implements Action1 {
  /**
   * One shared instance is enough because nothing is captured.
   */
  private static final AttendeeActivityFragment$$Lambda$12 instance = new AttendeeActivityFragment$$Lambda$12();

  private AttendeeActivityFragment$$Lambda$12() {
  }

  public static Action1 lambdaFactory$() {
    return instance;
  }

  public void call(Object obj) {
    AttendeeActivityFragment._access$lambda$11((Throwable) obj);
  }
}
