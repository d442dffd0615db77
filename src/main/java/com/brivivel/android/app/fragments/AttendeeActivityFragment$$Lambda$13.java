/*
 * Acts as an Action1 that passes each emitted List to the static _access$lambda$12.
 */
package com.brivivel.android.app.fragments;

import java.util.List;

import rx.functions.Action1;

final class AttendeeActivityFragment$$Lambda$13 implements Action1 {
  /**
   * Nothing is captured, so the factory hands out this single shared instance.
   */
  private static final AttendeeActivityFragment$$Lambda$13 instance = new AttendeeActivityFragment$$Lambda$13();

  private AttendeeActivityFragment$$Lambda$13() {
  }

  public static Action1 lambdaFactory$() {
    return instance;
  }

  public void call(Object obj) {
    AttendeeActivityFragment._access$lambda$12((List) obj);
  }
}
