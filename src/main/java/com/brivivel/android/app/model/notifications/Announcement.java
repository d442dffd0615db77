/*
 * Models an announcement notification as Jackson reads it: the outer object carries id, revision
 * and event, and the nested entry holds the text and its dates. The timestamp comes from the
 * entry's creation date, so entry must be set before getTimeStamp is called.
 */
package com.brivivel.android.app.model.notifications;

import com.brivivel.android.app.model.Hidden;
import com.brivivel.android.app.utils.JsonUtils;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Date;

public class Announcement implements Notification {

    public String id;

    /**
     * The default matches the name Notification registers for this class.
     */
    public String type = "announcement-entry";

    public String rev;

    public String event;

    public AnnouncementEntry entry;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getEvent() {
        return event;
    }

    @Override
    public Date getTimeStamp() {
        return entry.createdAt;
    }

    public static class AnnouncementEntry {

        Hidden hidden;

        public String text;

        @JsonDeserialize(using = JsonUtils.FullDateDeserializer.class, as = Date.class)
        public Date createdAt;

        @JsonDeserialize(using = JsonUtils.FullDateDeserializer.class, as = Date.class)
        public Date updatedAt;

    }

}
