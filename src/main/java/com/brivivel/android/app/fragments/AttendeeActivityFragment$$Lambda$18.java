/*
 * Acts as an Action1 bound to a TimeLineAdapter rather than to the fragment, pushing each emitted
 * List into that adapter through swap.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.adapters.timeline.TimeLineAdapter;

import java.util.List;

import rx.functions.Action1;

final class AttendeeActivityFragment$$Lambda$18 implements Action1 {
  private final TimeLineAdapter arg$1;

  private AttendeeActivityFragment$$Lambda$18(TimeLineAdapter timeLineAdapter) {
    this.arg$1 = timeLineAdapter;
  }

  private static Action1 get$Lambda(TimeLineAdapter timeLineAdapter) {
    return new AttendeeActivityFragment$$Lambda$18(timeLineAdapter);
  }

  /**
   * Every call wraps the given adapter in a new instance, so updates go to the adapter held at
   * creation.
   */
  public static Action1 lambdaFactory$(TimeLineAdapter timeLineAdapter) {
    return new AttendeeActivityFragment$$Lambda$18(timeLineAdapter);
  }

  public void call(Object obj) {
    // Each emission is passed to swap as it arrives.
    this.arg$1.swap((List) obj);
  }
}
