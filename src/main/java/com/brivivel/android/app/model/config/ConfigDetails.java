/*
 * Base for configuration details that Jackson reads polymorphically, where the JSON "type"
 * property selects AppConfigDetails for "application" or EventConfigDetails for "event". It holds
 * the shared id and feature list and offers lookups over those features, while subclasses supply
 * the stage type and single flag.
 */
package com.brivivel.android.app.model.config;

import com.brivivel.android.app.model.features.base.Feature;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.List;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@JsonSubTypes({
        @JsonSubTypes.Type(value = AppConfigDetails.class, name = "application"),
        @JsonSubTypes.Type(value = EventConfigDetails.class, name = "event")
})
@SuppressWarnings("WeakerAccess")
public abstract class ConfigDetails {

    public String id;
    public List<Feature> features;

    public abstract AppStageType getType();
    public abstract boolean isSingle();

    // True for event details, and for application details whose capacity is single.
    public boolean isEventOrSingleEvent() {
        return getType() == AppStageType.event || isSingle();
    }

    // Linear search that returns the first feature whose id equals featureId, or null when none
    // matches.
    public Feature getFeatureById(String featureId) {
        Feature result = null;

        for (Feature feature : features) {
            if (featureId.equals(feature.id)) {
                result = feature;
                break;
            }
        }

        return result;
    }

    // Returns a new list of the features that are instances of clazz, kept in list order, and an
    // empty list when features is null.
    public <T extends Feature> List<T> getFeaturesByClass(Class<T> clazz) {
        List<T> result = new ArrayList<>();

        if (features != null) {
            for (Feature f : features) {
                if (clazz.isInstance(f)) {
                    result.add(clazz.cast(f));
                }
            }
        }

        return result;
    }

    public boolean hasEventbrite() {
        if (this instanceof AppConfigDetails) {
            return ((AppConfigDetails) this).ticketing != null;
        } else {
            return ((EventConfigDetails) this).card.hasEventbrite();
        }
    }

    public enum AppStageType {
        event, application
    }
}
