/*
 * A text post on the timeline that works like TimeLinePhoto: the timestamp comes from the entry's
 * creation date, the timeline type is POST, and in attendee activity it also reports POST.
 */
package com.brivivel.android.app.model.timeline;

import com.brivivel.android.app.model.AttendeeActivityItem;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.profile.Badge;
import com.fasterxml.jackson.annotation.JsonTypeName;

import java.util.Date;

import rx.functions.Func1;

@JsonTypeName("post")
public class TimeLinePost extends AbstractTimeLineContentItem
        implements AttendeeActivityItem, UserTimelineContent {

    public final String type = "post";

    public TimeLinePostContentEntry entry;

    @Override
    public EntryType getTimeLineType() {
        return EntryType.POST;
    }

    @Override
    public Date getTimeStamp() {
        return entry.createdAt;
    }

    @Override
    public AbstractTimeLineContentEntry getContent() {
        return entry;
    }

    @Override
    public AttendeeActivityItem.ActivityType getAttendeeActivityType() {
        return AttendeeActivityItem.ActivityType.POST;
    }

    @Override
    public void replaceBadge(Func1<Attendee, Badge> transform) {
        final Attendee user = entry.owner;
        // Overwrites the owner's badge in place with whatever the transform returns for that
        // owner; entry and owner must be non-null.
        user.badge = transform.call(user);
    }

}
