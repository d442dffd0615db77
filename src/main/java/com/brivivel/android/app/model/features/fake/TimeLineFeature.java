/*
 * Feature built in code, preset with the name Timeline and the timeline icon.
 */
package com.brivivel.android.app.model.features.fake;

import com.brivivel.android.app.model.features.base.Feature;

public class TimeLineFeature extends Feature {

    public TimeLineFeature() {
        this.name = "Timeline";
        this.icon = "timeline";
    }
}
