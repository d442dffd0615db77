/*
 * Holds one exhibitor parsed from JSON and serves it through several interfaces. Bookmarks use id
 * with the exhibitor follow type, and search uses company and booth. Ad targeting sees company as
 * title, booth as subtitle, the logo URL as icon and the type field as its type id. HasPriority
 * exposes the priority map.
 */
package com.brivivel.android.app.model.features.items;

import com.brivivel.android.app.data.Bookmarkable;
import com.brivivel.android.app.model.ads.AdsTarget;
import com.brivivel.android.app.model.briefcase.FollowBriefcase;
import com.brivivel.android.app.model.config.Image;
import com.brivivel.android.app.model.features.HasPriority;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * An exhibitor; "type":"exhibitor" in JSON (AdsTarget type id). categories holds ids of the
 * feature's categories; profile is HTML.
 */
public class Exhibitor implements Bookmarkable, SearchableItem, AdsTarget, HasPriority {

    public String id;
    /**
     * Defaults to "exhibitor", so getType() still gives the ad type id when the JSON leaves the
     * field out.
     */
    public String type = "exhibitor";
    public String company;
    public String booth;
    public String email;
    public String phone;
    public String website;
    public String profile;
    public Image logo;
    public List<String> categories;
    public Map<String, Double> priority;

    public List<String> getCategories() {
        return categories;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public FollowBriefcase.FollowType getBookmarkType() {
        return FollowBriefcase.FollowType.exhibitor;
    }

    @Override
    public List<String> searchBy() {
        return Arrays.asList(company, booth);
    }

    @Override
    public String getIconUrl() {
        // Needs a logo: a null logo throws NullPointerException here.
        return logo.getURL();
    }

    @Override
    public String getTitle() {
        // The title and subtitle shown for an ad are the same two fields that search matches.
        return company;
    }

    @Override
    public String getSubtitle() {
        return booth;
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
