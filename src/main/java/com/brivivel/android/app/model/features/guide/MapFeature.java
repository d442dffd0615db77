/*
 * Holds a map's places and their groups, built from JSON through the annotated constructor. The
 * constructor gives each group a pin icon and links each place to its group by id. It then sorts
 * the groups and places in place, so an instance is ready to show once built. Both item getters
 * wrap the same sorted places array.
 */
package com.brivivel.android.app.model.features.guide;

import com.brivivel.android.app.model.features.BookmarkableFeature;
import com.brivivel.android.app.model.features.HasItems;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.items.Group;
import com.brivivel.android.app.model.features.items.Place;
import com.brivivel.android.app.utils.DataUtils;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Func2;

import timber.log.Timber;

public class MapFeature extends Feature implements BookmarkableFeature<Place>, HasItems<Place> {

    public final Place[] places;
    public final List<Group> groups;

    // Sorts groups by name, keeping NO_GROUP at the end
    public static final Func2<Group, Group, Integer> GROUPS_SORT_FUNC = (lhs, rhs) -> {
        // Example: groups "b", NO_GROUP, "a" sort to "a", "b", NO_GROUP, because NO_GROUP is
        // matched by identity and pushed after every named group.
        if (lhs == Group.NO_GROUP) {
            return 1;
        } else if (rhs == Group.NO_GROUP) {
            return -1;
        }

        return lhs.name.compareTo(rhs.name);
    };

    @JsonCreator
    public MapFeature(
            @JsonProperty("places") Place[] places,
            @JsonProperty("groups") List<Group> groups,
            @JsonProperty("sorting") String sorting) {
        this.places = places;
        this.groups = groups;
        // sorting must be stored before sortPlaces runs, because that method passes it to the
        // priority comparator.
        this.sorting = sorting;

        // Linking runs before sorting, and sorting only reorders the containers, so each place
        // keeps its placeGroup.
        setupGroupIcons();
        setupGroups();
        sortGroups();
        sortPlaces();
    }

    private void sortPlaces() {
        if (places != null) {
            // The array is sorted in place, so the lists that the getters return follow this
            // order.
            Arrays.sort(places, new DataUtils.PriorityComparator(sorting));
        }
    }

    private void sortGroups() {
        if (groups != null) {
            Collections.sort(groups, GROUPS_SORT_FUNC::call);
        }
    }

    private void setupGroupIcons() {
        if (groups != null) {
            for (Group group : groups) {
                group.iconId = DataUtils.getPinDrawableFromGroup(group);
            }
        }
    }

    private void setupGroups() {
        try {
            if (groups != null && places != null) {
                // If two groups share an id, the later one in the list wins. A place whose group
                // id matches no group gets a null placeGroup.
                Map<String, Group> groupMap = new HashMap<>();

                for (Group group : groups) {
                    groupMap.put(group.id, group);
                }

                for (Place place : places) {
                    if (place.getGroupId() != null) {
                        place.placeGroup = groupMap.get(place.getGroupId());
                    }
                }
            }
        }catch (Exception e){
            Timber.e(e, "can not setup groups for places");
        }
    }

    @Override
    public List<Place> getBookmarkableItems() {
        if(places == null){
            return Collections.emptyList();
        }
        // Arrays.asList gives a fixed-size view backed by places, so it keeps the sorted order.
        return Arrays.asList(places);
    }

    @Override
    public List<Place> getItems() {
        // Returns the same array-backed view as the bookmark list.
        return Arrays.asList(places);
    }
}
