/*
 * Abstract base for guide features that Jackson deserializes polymorphically, where the JSON
 * "type" string selects one of ten subclasses, for example "feature-maps" for MapFeature. Every
 * feature carries an id, a display name, an icon, a sorting value and a priority map keyed by
 * string, which it exposes through HasPriority.
 */
package com.brivivel.android.app.model.features.base;

import com.brivivel.android.app.model.features.HasPriority;
import com.brivivel.android.app.model.features.guide.MapFeature;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.guide.WebViewFeature;
import com.brivivel.android.app.model.features.guide.list.AboutFeature;
import com.brivivel.android.app.model.features.guide.list.ExhibitorsFeature;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.guide.list.SponsorsFeature;
import com.brivivel.android.app.model.features.guide.page.ExhibitMapFeature;
import com.brivivel.android.app.model.features.guide.page.NewsFeature;
import com.brivivel.android.app.model.features.guide.page.TwitterFeature;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Map;

/**
 * Setting visible = true also binds the type id to the type field, so each instance keeps its JSON
 * type string; only the names listed here map to a subclass.
 */
@JsonSubTypes({
        @JsonSubTypes.Type(value = MapFeature.class, name = "feature-maps"),
        @JsonSubTypes.Type(value = ExhibitMapFeature.class, name = "feature-exhibit-maps"),
        @JsonSubTypes.Type(value = SpeakersFeature.class, name = "feature-speakers"),
        @JsonSubTypes.Type(value = ScheduleFeature.class, name = "feature-schedule"),
        @JsonSubTypes.Type(value = NewsFeature.class, name = "feature-news"),
        @JsonSubTypes.Type(value = TwitterFeature.class, name = "feature-twitter"),
        @JsonSubTypes.Type(value = SponsorsFeature.class, name = "feature-sponsors"),
        @JsonSubTypes.Type(value = AboutFeature.class, name = "feature-about"),
        @JsonSubTypes.Type(value = ExhibitorsFeature.class, name = "feature-exhibitors"),
        @JsonSubTypes.Type(value = WebViewFeature.class, name = "feature-webview")
})
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type", visible = true)
@SuppressWarnings("WeakerAccess")
public abstract class Feature implements HasPriority {

    public String id;

    // Filled from the same JSON property that selects the subclass, while subclasses built
    // directly in code leave it null unless it is set.
    public String type;
    public String name;
    public String icon;
    public String sorting;
    // Returned as is from getPriority, so it stays null when the JSON has no priority.
    public Map<String, Double> priority;

    @Override
    public Map<String, Double> getPriority() {
        return priority;
    }

    @Override
    public String toString() {
        return "Feature{" +
                "name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", sorting='" + sorting + '\'' +
                ", type='" + type + '\'' +
                ", priority=" + priority +
                ", id='" + id + '\'' +
                '}';
    }
}
