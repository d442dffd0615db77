/*
 * Groups recent attendees into one RECENT_ATTENDEES timeline entry. The superclass applies its
 * one-hour filter and sort using each attendee's own timestamp.
 */
package com.brivivel.android.app.model.timeline.recent;

import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.timeline.TimeLineItem;

import java.util.Date;
import java.util.List;

public class RecentAttendeeItem extends RecentItem<Attendee> {

    public RecentAttendeeItem(List<Attendee> items) {
        super(items);
    }

    @Override
    public TimeLineItem.EntryType getTimeLineType() {
        return TimeLineItem.EntryType.RECENT_ATTENDEES;
    }

    @Override
    protected Date getItemTimeStamp(Attendee item) {
        // Each attendee must return a non-null time, because the superclass compares these values.
        return item.getTimeStamp();
    }

    @Override
    public String getId() {
        return "recent-attendee";
    }
}
