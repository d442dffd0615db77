/*
 * Timeline entry of LOGIN type, stamped with the date passed to the constructor, with one fixed id
 * for every instance.
 */
package com.brivivel.android.app.model.timeline.custom;

import com.brivivel.android.app.model.timeline.TimeLineItem;

import java.util.Date;

public class LoginTimelineItem implements TimeLineItem {
    private final Date creatinonTime;

    public LoginTimelineItem(Date firstDate) {
        this.creatinonTime = firstDate;
    }

    @Override
    public EntryType getTimeLineType() {
        return EntryType.LOGIN;
    }

    @Override
    public Date getTimeStamp() {
        return creatinonTime;
    }

    @Override
    public String getId() {
        return "login-item";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LoginTimelineItem)) return false;

        LoginTimelineItem that = (LoginTimelineItem) o;

        // The constructor's date must be non-null, because both equals and hashCode call methods
        // on this item's time directly, with no null check.
        return creatinonTime.equals(that.creatinonTime);
    }

    @Override
    public int hashCode() {
        return creatinonTime.hashCode();
    }
}
