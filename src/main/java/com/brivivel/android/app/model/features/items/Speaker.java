/*
 * Holds a speaker parsed from JSON, linked to sessions and groups through lists of ids. It is
 * bookmarked under the speaker follow type, and search matches its name parts, company and
 * position.
 */
package com.brivivel.android.app.model.features.items;

import com.brivivel.android.app.data.Bookmarkable;
import com.brivivel.android.app.model.briefcase.FollowBriefcase;
import com.brivivel.android.app.model.config.Image;
import com.brivivel.android.app.model.features.HasPriority;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * A speaker. scheduleSessions holds session ids and groups the ids of the feature's groups;
 * description is HTML.
 */
public class Speaker implements Bookmarkable, SearchableItem, HasPriority {

    public String id;
    public String type;
    public String firstName;
    public String lastName;
    public String position;
    public String company;
    public String description;
    public String email;
    public String phone;
    public Image photo;
    public List<String> scheduleSessions;
    public List<String> groups;
    public Map<String, Double> priority;

    /**
     * Returns the full list of group ids, which may hold several entries or be null.
     */
    public List<String> getGroup() {
        return groups;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public FollowBriefcase.FollowType getBookmarkType() {
        return FollowBriefcase.FollowType.speaker;
    }

    @Override
    public List<String> searchBy() {
        // First and last names are separate entries rather than one joined string, so each can
        // match on its own.
        return Arrays.asList(firstName, lastName, company, position);
    }

    @Override
    public Map<String, Double> getPriority() {
        return priority;
    }
}
