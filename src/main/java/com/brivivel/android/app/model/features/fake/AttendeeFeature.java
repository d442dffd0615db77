/*
 * Feature built in code and absent from Feature's JSON subtype list, preset with the name People
 * and the attendee icon.
 */
package com.brivivel.android.app.model.features.fake;

import com.brivivel.android.app.model.features.base.Feature;

public class AttendeeFeature extends Feature {

    public AttendeeFeature() {
        this.name = "People";
        this.icon = "attendee";
    }
}
