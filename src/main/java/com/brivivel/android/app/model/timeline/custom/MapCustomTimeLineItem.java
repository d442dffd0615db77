/*
 * Timeline entry of MAP type that holds a map image URL, a feature id and an event name next to
 * its timestamp. The three strings are public final fields read directly, while the timestamp is
 * reached through getTimeStamp. equals compares all four values with null-safe checks, and
 * hashCode combines the same four, so equal items hash alike.
 */
package com.brivivel.android.app.model.timeline.custom;

import com.brivivel.android.app.model.timeline.TimeLineItem;

import java.util.Date;

public class MapCustomTimeLineItem implements TimeLineItem {
    public final String mapImageUrl;
    public final String featureId;
    public final String eventName;
    private final Date timestamp;

    /**
     * The timestamp comes first here, which differs from the order in which the fields are
     * declared.
     */
    public MapCustomTimeLineItem(Date timestamp, String mapImageUrl, String featureId, String eventName) {
        this.timestamp = timestamp;
        this.mapImageUrl = mapImageUrl;
        this.featureId = featureId;
        this.eventName = eventName;
    }

    @Override
    public EntryType getTimeLineType() {
        return EntryType.MAP;
    }

    @Override
    public Date getTimeStamp() {
        return timestamp;
    }

    @Override
    public String getId() {
        // Every map item gets the same id whatever its feature or event, so only equals can tell
        // two map items apart.
        return "maps-custom-item";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MapCustomTimeLineItem)) return false;

        MapCustomTimeLineItem that = (MapCustomTimeLineItem) o;

        if (eventName != null ? !eventName.equals(that.eventName) : that.eventName != null)
            return false;
        if (featureId != null ? !featureId.equals(that.featureId) : that.featureId != null)
            return false;
        if (mapImageUrl != null ? !mapImageUrl.equals(that.mapImageUrl) : that.mapImageUrl != null)
            return false;
        return !(timestamp != null ? !timestamp.equals(that.timestamp) : that.timestamp != null);

    }

    @Override
    public int hashCode() {
        // Each field adds to a running value multiplied by 31, and a null field adds 0. With all
        // four fields null the result stays 0.
        int result = mapImageUrl != null ? mapImageUrl.hashCode() : 0;
        result = 31 * result + (featureId != null ? featureId.hashCode() : 0);
        result = 31 * result + (eventName != null ? eventName.hashCode() : 0);
        result = 31 * result + (timestamp != null ? timestamp.hashCode() : 0);
        return result;
    }
}
