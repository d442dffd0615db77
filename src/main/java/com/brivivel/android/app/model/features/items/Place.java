package com.brivivel.android.app.model.features.items;

import com.brivivel.android.app.data.Bookmarkable;
import com.brivivel.android.app.model.briefcase.FollowBriefcase;
import com.brivivel.android.app.model.features.HasPriority;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * A place of a map feature; group is the id of one of the feature's groups.
 */
public class Place implements Bookmarkable, SearchableItem, HasPriority {

    public String id;
    public String name;
    public String address;
    /**
     * Primitive coordinates, so each is 0 when the JSON leaves it out.
     */
    public double lat;
    public double lng;
    /**
     * Raw group id from the JSON; placeGroup holds the Group it resolves to.
     */
    public String group;
    public Map<String, Double> priority;

    // Linked from group by MapFeature after parsing.
    @JsonIgnore
    public Group placeGroup = Group.NO_GROUP;

    /**
     * Returns the raw id, not the resolved placeGroup.
     */
    public String getGroupId() {
        return group;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public FollowBriefcase.FollowType getBookmarkType() {
        return FollowBriefcase.FollowType.mapPlace;
    }

    @Override
    public List<String> searchBy() {
        // Search covers the name and the address; the group name is not searched.
        return Arrays.asList(name, address);
    }

    @Override
    public Map<String, Double> getPriority() {
        return priority;
    }
}
