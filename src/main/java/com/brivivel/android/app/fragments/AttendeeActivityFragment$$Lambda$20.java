/*
 * Connects a SwipeRefreshLayout pull-to-refresh gesture to the fragment: each refresh calls
 * _access$lambda$17 with the held fragment.
 */
package com.brivivel.android.app.fragments;

import android.support.v4.widget.SwipeRefreshLayout;

final class AttendeeActivityFragment$$Lambda$20 implements SwipeRefreshLayout.OnRefreshListener {
  private final AttendeeActivityFragment arg$1;

  private AttendeeActivityFragment$$Lambda$20(AttendeeActivityFragment attendeeActivityFragment) {
    this.arg$1 = attendeeActivityFragment;
  }

  private static SwipeRefreshLayout.OnRefreshListener get$Lambda(AttendeeActivityFragment attendeeActivityFragment) {
    return new AttendeeActivityFragment$$Lambda$20(attendeeActivityFragment);
  }

  /**
   * A new listener is built per call, bound to the fragment passed in.
   */
  public static SwipeRefreshLayout.OnRefreshListener lambdaFactory$(AttendeeActivityFragment attendeeActivityFragment) {
    return new AttendeeActivityFragment$$Lambda$20(attendeeActivityFragment);
  }

  public void onRefresh() {
    // The refresh callback carries no arguments, so the fragment is the only input.
    AttendeeActivityFragment._access$lambda$17(this.arg$1);
  }
}
