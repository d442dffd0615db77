/*
 * Timeline entry of ABOUT type that carries only a creation time. Its id is one fixed string, so
 * every instance reports the same id. Equality and hashing depend on the time alone, and two
 * instances with null times compare equal.
 */
package com.brivivel.android.app.model.timeline.custom;

import com.brivivel.android.app.model.timeline.TimeLineItem;

import java.util.Date;

public class AboutThisAppCustomTimeLineItem implements TimeLineItem {
    private final Date creatinonTime;

    public AboutThisAppCustomTimeLineItem(Date creatinonTime) {
        this.creatinonTime = creatinonTime;
    }

    @Override
    public EntryType getTimeLineType() {
        return EntryType.ABOUT;
    }

    @Override
    public Date getTimeStamp() {
        return creatinonTime;
    }

    @Override
    public String getId() {
        // This id is shared by all instances, while equals tells instances apart by their creation
        // time.
        return "about-this-app";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AboutThisAppCustomTimeLineItem)) return false;

        AboutThisAppCustomTimeLineItem that = (AboutThisAppCustomTimeLineItem) o;

        return !(creatinonTime != null ? !creatinonTime.equals(that.creatinonTime) : that.creatinonTime != null);
    }

    @Override
    public int hashCode() {
        return creatinonTime != null ? creatinonTime.hashCode() : 0;
    }
}
