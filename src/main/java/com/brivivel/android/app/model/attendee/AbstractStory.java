/*
 * Base for like and reply stories that appear both in the timeline and as notifications. The
 * timestamp is the entry's createdAt and the event is the event of the entry's target, so entry
 * and entry.target must be set before either is read.
 */
package com.brivivel.android.app.model.attendee;

import com.brivivel.android.app.model.AttendeeActivityItem;
import com.brivivel.android.app.model.notifications.Notification;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.TimelineDetails;

import java.util.Date;

/**
 * For display in the timeline
 * this is widely crossed type, it's both notification and a timeline item
 */
public abstract class AbstractStory<T extends TimelineDetails.LikeOrReply> implements
        TimeLineItem, AttendeeActivityItem, Notification {

    public String id;
    public String rev;

    public StoryEntry<T> entry;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public Date getTimeStamp() {
        return entry.createdAt;
    }

    @Override
    public String getEvent() {
        return entry.target.event;
    }

    /**
     * Any two stories with matching id and rev are equal whatever their subclass, so a like and a
     * reply that share both values compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AbstractStory)) return false;

        AbstractStory<?> that = (AbstractStory<?>) o;

        if (!id.equals(that.id)) return false;
        if (!rev.equals(that.rev)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = id.hashCode();
        result = 31 * result + rev.hashCode();
        return result;
    }

}
