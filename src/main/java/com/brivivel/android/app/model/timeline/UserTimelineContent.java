/*
 * Timeline content whose author badges can be swapped by a function that maps each attendee to a
 * new badge.
 */
package com.brivivel.android.app.model.timeline;

import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.profile.Badge;

import rx.functions.Func1;

public interface UserTimelineContent {

    void replaceBadge(Func1<Attendee, Badge> transform);
}
