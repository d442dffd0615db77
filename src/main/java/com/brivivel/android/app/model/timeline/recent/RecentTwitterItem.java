/*
 * Groups recent tweets into one RECENT_TWITTER timeline entry. Each tweet is timed by its creation
 * date for the superclass's one-hour window and sort.
 */
package com.brivivel.android.app.model.timeline.recent;

import com.brivivel.android.app.model.timeline.TimeLineItem;

import java.util.Date;
import java.util.List;

import twitter4j.Status;

public class RecentTwitterItem extends RecentItem<Status> {
    public RecentTwitterItem(List<Status> items) {
        super(items);
    }

    @Override
    public TimeLineItem.EntryType getTimeLineType() {
        return TimeLineItem.EntryType.RECENT_TWITTER;
    }

    @Override
    protected Date getItemTimeStamp(Status item) {
        // Each tweet's creation date must be non-null, because the superclass compares these
        // dates.
        return item.getCreatedAt();
    }

    @Override
    public String getId() {
        return "recent-twitter";
    }
}
