/*
 * Holds a sponsor parsed from JSON that serves bookmarks, search, ad targeting and HasPriority.
 * SponsorsFeature resolves the raw level ids into a display name in processedLevel, which
 * getSubtitle() returns. Until that step runs, the subtitle is null.
 */
package com.brivivel.android.app.model.features.items;

import com.brivivel.android.app.data.Bookmarkable;
import com.brivivel.android.app.model.ads.AdsTarget;
import com.brivivel.android.app.model.briefcase.FollowBriefcase;
import com.brivivel.android.app.model.config.Image;
import com.brivivel.android.app.model.features.HasPriority;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * A sponsor; "type":"sponsor" in JSON (AdsTarget type id). level holds level ids; profile is HTML.
 */
public class Sponsor implements Bookmarkable, SearchableItem, AdsTarget, HasPriority {

    public String id;
    /**
     * Defaults to "sponsor", so getType() still gives the ad type id when the JSON leaves the
     * field out.
     */
    public String type = "sponsor";
    public String company;
    public String email;
    public String phone;
    public String website;
    public String profile;
    public Image logo;
    public List<String> level;
    public Map<String, Double> priority;

    // Name of the sponsor's level, set by SponsorsFeature.
    @JsonIgnore
    public String processedLevel;

    public List<String> getLevels() {
        return level;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public FollowBriefcase.FollowType getBookmarkType() {
        return FollowBriefcase.FollowType.sponsor;
    }

    @Override
    public List<String> searchBy() {
        // Matches company or website, so typing part of a domain finds its sponsor.
        return Arrays.asList(company, website);
    }

    @Override
    public String getIconUrl() {
        // Needs a logo: a null logo throws NullPointerException here.
        return logo.getURL();
    }

    @Override
    public String getTitle() {
        return company;
    }

    @Override
    public String getSubtitle() {
        // Gives the resolved level name rather than the raw ids in level.
        return processedLevel;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public Map<String, Double> getPriority() {
        return priority;
    }
}
