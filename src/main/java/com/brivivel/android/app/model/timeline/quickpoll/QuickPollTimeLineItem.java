/*
 * Presents a QuickPollEntry as a timeline item, taking both its type and its timestamp from the
 * entry. The entry must be set before either is called.
 */
package com.brivivel.android.app.model.timeline.quickpoll;

import com.brivivel.android.app.model.timeline.AbstractTimeLineContentEntry;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.brivivel.android.app.model.timeline.TimeLineItem;

import java.util.Date;

public class QuickPollTimeLineItem extends AbstractTimeLineContentItem {
    public QuickPollEntry entry;
    public final String type = "quick-poll-entry";

    @Override
    public TimeLineItem.EntryType getTimeLineType() {
        return entry.getType();
    }

    @Override
    public Date getTimeStamp() {
        return entry.createdAt;
    }

    @Override
    public AbstractTimeLineContentEntry getContent() {
        // Quick poll items have no content entry. Callers must branch on the quick-poll entry
        // types instead of calling this method.
        throw new IllegalStateException("Quick poll does not have content");
    }
}
