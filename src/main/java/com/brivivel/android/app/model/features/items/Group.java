package com.brivivel.android.app.model.features.items;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.features.HasPriority;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Map;

/**
 * A map group, speaker group or exhibitor category.
 */
public class Group implements HasPriority {

    // First row of the map filter list.
    public static final Group ALL = new Group("All");
    // Group of the places whose group id is missing or unknown; matched by reference.
    public static final Group NO_GROUP = new Group("Other");

    /**
     * Null for ALL and NO_GROUP, which are built from a name only.
     */
    public String id;
    public String name;
    public Map<String, Double> priority;

    // Pin drawable, set by MapFeature after parsing.
    @JsonIgnore
    public int iconId = R.drawable.map_pin_venue;

    // Selection state of the map filter list.
    @JsonIgnore
    public boolean isChecked;

    /**
     * No-argument constructor, needed for Jackson binding.
     */
    public Group() {
    }

    /**
     * Only for the ALL and NO_GROUP constants.
     */
    private Group(String name) {
        this.name = name;
    }

    @Override
    public Map<String, Double> getPriority() {
        return priority;
    }
}
