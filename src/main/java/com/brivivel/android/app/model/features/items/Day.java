/*
 * Holds a schedule day parsed from JSON, with its date read by FullDateDeserializer; getItems()
 * exposes its sessions as a generic item list.
 */
package com.brivivel.android.app.model.features.items;

import com.brivivel.android.app.model.features.HasItems;
import com.brivivel.android.app.utils.JsonUtils;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Date;
import java.util.List;

/**
 * One schedule day and its sessions.
 */
public class Day implements HasItems<Session> {

    public String id;

    @JsonDeserialize(using = JsonUtils.FullDateDeserializer.class, as = Date.class)
    public Date date;

    public List<Session> sessions;

    @Override
    public List<Session> getItems() {
        // Returns the parsed list itself, which stays null when the JSON has no sessions field.
        return sessions;
    }
}
