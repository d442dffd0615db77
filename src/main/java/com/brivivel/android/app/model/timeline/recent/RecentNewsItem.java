/*
 * Groups recent news entries into one RECENT_NEWS timeline entry, timing each one by its RSS
 * entry's published date.
 */
package com.brivivel.android.app.model.timeline.recent;

import com.brivivel.android.app.model.timeline.TimeLineItem;

import java.util.Date;
import java.util.List;

public class RecentNewsItem extends RecentItem<RecentNewsEntry> {

    public RecentNewsItem(List<RecentNewsEntry> items) {
        super(items);
    }

    @Override
    public TimeLineItem.EntryType getTimeLineType() {
        return TimeLineItem.EntryType.RECENT_NEWS;
    }

    @Override
    protected Date getItemTimeStamp(RecentNewsEntry item) {
        // Both entry and its publishedDate must be non-null, because the superclass compares these
        // dates.
        return item.entry.publishedDate;
    }

    @Override
    public String getId() {
        return "recent-news";
    }

}
