/*
 * Holds a schedule session parsed from JSON. Both times go through FullDateDeserializer.
 * trackColor is derived after parsing rather than read from JSON. Search covers only title and
 * location.
 */
package com.brivivel.android.app.model.features.items;

import com.brivivel.android.app.data.Identifiable;
import com.brivivel.android.app.model.features.HasPriority;
import com.brivivel.android.app.utils.JsonUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A schedule session. speakers and track hold ids; description is HTML.
 */
public class Session implements Identifiable, SearchableItem, HasPriority {

    public String id;
    public String title;
    public String description;
    public String location;

    /**
     * Holds UTC wall-clock time; ReminderHelper.applyTimeZone shifts it into the feature's zone
     * before an alarm is set.
     */
    @JsonDeserialize(using = JsonUtils.FullDateDeserializer.class, as = Date.class)
    public Date startTime;

    @JsonDeserialize(using = JsonUtils.FullDateDeserializer.class, as = Date.class)
    public Date endTime;

    public List<String> speakers;
    public List<String> track;
    public List<FileItem> files;
    public Map<String, Double> priority;

    // Colour of the session's first track, set by ScheduleFeature; -1 = none.
    @JsonIgnore
    public int trackColor = -1;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public List<String> searchBy() {
        // Description and speakers are left out, so HTML text and speaker ids never match a
        // search.
        return Arrays.asList(title, location);
    }

    @Override
    public Map<String, Double> getPriority() {
        return priority;
    }
}
