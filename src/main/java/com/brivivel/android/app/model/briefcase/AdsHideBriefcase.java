/*
 * Records that the user hid an ad target, as a briefcase entry with id "ads:hide:<targetId>" whose
 * attributes carry their own hidden marker.
 */
package com.brivivel.android.app.model.briefcase;

import com.brivivel.android.app.model.Hidden;

public class AdsHideBriefcase extends Briefcase<AdsHideBriefcase.AdsHideAttrs> {

    protected static final String ADS_HIDE = "ads:hide";
    public final String type = ADS_HIDE;

    public AdsHideBriefcase() {

    }

    public AdsHideBriefcase(String targetId) {
        super(ADS_HIDE + ":" + targetId, new AdsHideAttrs(targetId), true);
    }

    public static class AdsHideAttrs {

        public String targetId;

        /**
         * This is separate from the entry's own hidden flag: the entry is created active (shown),
         * while this marker flags the target as hidden by user.
         */
        public Hidden hidden = Hidden.hidden("hidden by user");

        public AdsHideAttrs() {}

        public AdsHideAttrs(String targetId) {
            this.targetId = targetId;
        }

    }

}
