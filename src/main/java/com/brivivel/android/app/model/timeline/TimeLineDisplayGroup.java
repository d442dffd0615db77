/*
 * Groups several timeline photos into one item. Timestamp and content come from the first photo,
 * so entry must be non-empty, and badge replacement is passed on to every photo in the list.
 */
package com.brivivel.android.app.model.timeline;

import com.brivivel.android.app.model.AttendeeActivityItem;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.profile.Badge;

import java.util.Date;
import java.util.List;

import rx.functions.Func1;

public class TimeLineDisplayGroup extends AbstractTimeLineContentItem
        implements AttendeeActivityItem, UserTimelineContent {

    public final String type = "display-group";

    public List<TimeLinePhoto> entry;

    @Override
    public EntryType getTimeLineType() {
        return EntryType.GROUP;
    }

    @Override
    public Date getTimeStamp() {
        // An empty list makes get(0) throw IndexOutOfBoundsException; a null list throws
        // NullPointerException.
        return entry.get(0).getTimeStamp();
    }

    @Override
    public AbstractTimeLineContentEntry getContent() {
        return entry.get(0).getContent();
    }

    @Override
    public AttendeeActivityItem.ActivityType getAttendeeActivityType() {
        return AttendeeActivityItem.ActivityType.DISPLAY_GROUP;
    }

    @Override
    public void replaceBadge(Func1<Attendee, Badge> transform) {
        // Each photo applies the transform to its own owner.
        for (TimeLinePhoto item : entry) {
            item.replaceBadge(transform);
        }
    }

}
