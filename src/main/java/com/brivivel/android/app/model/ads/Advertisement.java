/*
 * Holds one advertisement as read from JSON: its kind string, attributes, target reference,
 * creation and move-to-top dates, and hidden state. getTimeStamp places it in the timeline, and
 * getTimeLineType picks how it is drawn from its kind. Two instances are equal when id and rev
 * match, so both must be non-null before equals or hashCode is used.
 */
package com.brivivel.android.app.model.ads;

import com.brivivel.android.app.model.Hidden;
import com.brivivel.android.app.model.config.Image;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * A single advertisement of a sponsor or exhibitor, shown in the timeline
 */
public class Advertisement implements TimeLineItem {

    public static final String TYPE_BANNER = "ads.banner";
    public static final String TYPE_GALLERY = "ads.gallery";
    public static final String TYPE_DOCUMENT ="ads.document";
    public static final String TYPE_ECOMMERCE = "ads.ecommerce";
    public static final String TYPE_APP = "ads.app";
    public static final String TYPE_SESSION = "ads.session";

    public static final String PUBLISH_NOW = "now";

    public static class AdAttrs {
        public Image image;
        public List<Image> images;
        public String caption;
        public String url;
        public String button;
        public String googlePlay;
        /**
         * The JSON "session" value is the session id; the Session object itself is never read from
         * JSON.
         */
        @JsonProperty("session")
        public String sessionId;
        @JsonIgnore
        public Session session;
    }

    public static class Entities {
        /**
         * Kept out of JSON mapping; the target's id arrives separately in targetId.
         */
        @JsonIgnore
        public AdsTarget target;
        public String foobar = "foobar";
    }

    public static class ScheduledAt {
    }

    public static class MoveToTop {
        public List<Date> at;
    }

    public String getId() {
        return id;
    }

    // latest of the creation date and the move-to-top dates already passed
    public Date getTimeStamp() {
        Date result = createdAt;
        if (!PUBLISH_NOW.equals(publish)) {

        }
        // When moveTop is present, its at list must be non-null. For example, with a creation time
        // of 10:00, move-to-top dates of 11:00 and 15:00, and a current time of 12:00, only 11:00
        // has passed, so the list holds 11:00 and 10:00 and 11:00 is returned. createdAt is always
        // added, so Collections.max never sees an empty list.
        long now = System.currentTimeMillis();
        final List<Date> datesToSort = new ArrayList<>();
        if (moveTop != null) {
            for (Date date : moveTop.at) {
                if (date.getTime() < now) {
                    datesToSort.add(date);
                }
            }
        }
        datesToSort.add(result);
        return Collections.max(datesToSort);
    }

    @Override
    public EntryType getTimeLineType() {
        EntryType type;
        // A switch on a String throws on null, so type must be set. Any kind other than gallery or
        // session, including banner or document, is drawn with the simple layout.
        switch (this.type) {
            case Advertisement.TYPE_GALLERY:
                type = EntryType.SPONSOR_ADS_GALLERY;
                break;
            case Advertisement.TYPE_SESSION:
                type = EntryType.SPONSOR_ADS_SESSION;
                break;
            default:
                type = EntryType.SPONSOR_ADS_SIMPLE;
                break;
        }
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Advertisement)) return false;

        Advertisement that = (Advertisement) o;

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

    public String id;
    public String rev;
    public String type;
    /**
     * Defaults to "now" when the JSON carries no publish value.
     */
    public String publish = PUBLISH_NOW;
    public AdAttrs attrs;
    @JsonProperty("target")
    public String targetId;
    public Entities entities;
    public Date createdAt;
    public ScheduledAt scheduledAt;
    public Hidden hidden;
    public MoveToTop moveTop;
}
