package com.brivivel.android.app.model.features.items;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Collections;
import java.util.List;

/**
 * Schedule track; color is a "#rrggbb" string.
 */
public class Track implements SearchableItem {

    public String id;
    public String title;
    public String color;

    // Selection state of the track filter list, not part of the JSON.
    @JsonIgnore
    public boolean isChecked;

    @Override
    public List<String> searchBy() {
        // Only the title is searched; the id and the colour never match.
        return Collections.singletonList(title);
    }
}
