/*
 * Acts as an error consumer that forwards each Throwable to the static _access$lambda$16.
 */
package com.brivivel.android.app.fragments;

import rx.functions.Action1;

final class AttendeeActivityFragment$$Lambda$19 implements Action1 {
  /**
   * Nothing is captured, so the factory returns this shared instance.
   */
  private static final AttendeeActivityFragment$$Lambda$19 instance = new AttendeeActivityFragment$$Lambda$19();

  private AttendeeActivityFragment$$Lambda$19() {
  }

  public static Action1 lambdaFactory$() {
    return instance;
  }

  public void call(Object obj) {
    AttendeeActivityFragment._access$lambda$16((Throwable) obj);
  }
}
