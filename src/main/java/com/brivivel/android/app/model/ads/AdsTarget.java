/*
 * When a target is read, Jackson picks Sponsor or Exhibitor from its "type" property. Implementers
 * expose the icon, title, subtitle and type string that an advertisement shows for its source.
 */
package com.brivivel.android.app.model.ads;

import com.brivivel.android.app.data.Identifiable;
import com.brivivel.android.app.model.features.items.Exhibitor;
import com.brivivel.android.app.model.features.items.Sponsor;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * Represents one of the sources of advertisement in the app
 * could be Sponsor or Exhibitor
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type", include = JsonTypeInfo.As.PROPERTY)
@JsonSubTypes({
        // These names must match the "type" values carried in the JSON.
        @JsonSubTypes.Type(name = "sponsor", value = Sponsor.class),
        @JsonSubTypes.Type(name = "exhibitor", value = Exhibitor.class),
})
public interface AdsTarget extends Identifiable {

    String getIconUrl();

    String getTitle();

    String getSubtitle();

    String getType();

}
