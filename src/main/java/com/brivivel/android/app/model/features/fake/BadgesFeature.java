/*
 * Feature built in code with only its name preset to Badges, so its icon stays null.
 */
package com.brivivel.android.app.model.features.fake;

import com.brivivel.android.app.model.features.base.Feature;

public class BadgesFeature extends Feature {

    public BadgesFeature() {
        this.name = "Badges";
    }
}
