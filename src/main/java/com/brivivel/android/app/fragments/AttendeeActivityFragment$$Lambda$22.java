/*
 * Acts as an Action1 that passes each Boolean to the static _access$lambda$19.
 */
package com.brivivel.android.app.fragments;

import rx.functions.Action1;

final class AttendeeActivityFragment$$Lambda$22 implements Action1 {
  /**
   * Nothing is captured, so one instance is shared.
   */
  private static final AttendeeActivityFragment$$Lambda$22 instance = new AttendeeActivityFragment$$Lambda$22();

  private AttendeeActivityFragment$$Lambda$22() {
  }

  public static Action1 lambdaFactory$() {
    return instance;
  }

  public void call(Object obj) {
    AttendeeActivityFragment._access$lambda$19((Boolean) obj);
  }
}
