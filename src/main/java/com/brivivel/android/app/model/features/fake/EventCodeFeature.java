/*
 * Feature built in code, preset with the name Enter Code and the eventcode icon.
 */
package com.brivivel.android.app.model.features.fake;

import com.brivivel.android.app.model.features.base.Feature;

public class EventCodeFeature extends Feature {

    public EventCodeFeature() {
        this.name = "Enter Code";
        this.icon = "eventcode";
    }
}
