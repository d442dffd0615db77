/*
 * Narrows the inherited notification stream to announcements.
 */
package com.brivivel.android.app.fragments.slidingmenu;

import com.brivivel.android.app.model.notifications.Announcement;
import com.brivivel.android.app.model.notifications.Notification;

import java.util.List;

import rx.Observable;

/**
 * Notification center of guide apps, which have no stories: announcements only.
 */
public class GuideNotificationCenterFragment extends NotificationCenterFragment {

    @Override
    protected Observable<List<Notification>> notifications() {
        // Each emitted list becomes one filtered list in the same order; a list with no
        // announcements yields an empty list rather than no emission.
        return super.notifications().flatMap(list -> Observable.from(list)
                .filter(notification -> notification instanceof Announcement)
                .toList());
    }
}
