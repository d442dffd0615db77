/*
 * Attendee record read from JSON, with its profile, badge, labels, check-in state, ban flag and
 * dates. It serves as a timeline item timestamped by createdAt, as a bookmark of profile type, and
 * as a searchable item matched on badge name, company and objective. Equality and hashing use id
 * and rev together.
 */
package com.brivivel.android.app.model.attendee;

import com.brivivel.android.app.data.Bookmarkable;
import com.brivivel.android.app.model.briefcase.FollowBriefcase;
import com.brivivel.android.app.model.features.items.SearchableItem;
import com.brivivel.android.app.model.profile.Badge;
import com.brivivel.android.app.model.profile.Profile;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.utils.JsonUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * API abstraction over Attendee
 */
public class Attendee implements TimeLineItem, Bookmarkable,
        SearchableItem {

    public String id;
    public String rev;
    public Profile profile;
    public Badge badge;
    public List<String> labels;
    public boolean checkedIn;
    /**
     * Read with the project's FullDateDeserializer rather than Jackson's default date handling.
     */
    @JsonDeserialize(as = Date.class, using = JsonUtils.FullDateDeserializer.class)
    public Date checkedAt;
    public boolean isBanned;
    @JsonDeserialize(as = Date.class, using = JsonUtils.FullDateDeserializer.class)
    public Date createdAt;
    @JsonDeserialize(as = Date.class, using = JsonUtils.FullDateDeserializer.class)
    public Date updatedAt;

    @Override
    public String toString() {
        // Needs badge and badge.attrs to be set; the display text is the badge name.
        return badge.attrs.name;
    }

    @Override
    public EntryType getTimeLineType() {
        return EntryType.OTHER;
    }

    @Override
    public Date getTimeStamp() {
        return createdAt;
    }


    @Override
    public FollowBriefcase.FollowType getBookmarkType() {
        return FollowBriefcase.FollowType.profile;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public List<String> searchBy() {
        // The list may hold nulls where badge fields are absent.
        return Arrays.asList(badge.attrs.name, badge.attrs.company, badge.attrs.objective);
    }


    // banned either as an attendee or through the profile
    @JsonIgnore
    public boolean isBanned() {
        // JsonIgnore keeps this getter from being mapped as a separate "banned" property next to
        // the isBanned field. profile is only read, and so must be non-null, when the attendee's
        // own flag is false.
        return isBanned || profile.isBanned;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Attendee)) return false;

        final Attendee attendee = (Attendee) o;

        return id.equals(attendee.id) && rev.equals(attendee.rev);
    }

    @Override
    public int hashCode() {
        // Combines rev first and then id, which still agrees with equals because both fields are
        // used.
        int result = rev.hashCode();
        result = 31 * result + id.hashCode();
        return result;
    }

}
