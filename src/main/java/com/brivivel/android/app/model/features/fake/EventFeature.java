/*
 * Feature built in code, preset with the name Events and the events icon.
 */
package com.brivivel.android.app.model.features.fake;

import com.brivivel.android.app.model.features.base.Feature;

public class EventFeature extends Feature {

    public EventFeature() {
        this.name = "Events";
        this.icon = "events";
    }
}
