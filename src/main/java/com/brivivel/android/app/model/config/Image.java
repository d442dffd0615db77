/*
 * Image reference whose getURL picks a display URL from its origin data, preferring the iOS
 * crop-resize URL and falling back to the plain crop URL.
 */
package com.brivivel.android.app.model.config;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Image {

    public Origin origin;
    public String id;

    /**
     * Passes through getBestUrl but turns an empty string into null, so callers see either null or
     * a non-empty URL.
     */
    public String getURL() {
        String url = getBestUrl();
        return TextUtils.isEmpty(url) ? null : url;
    }

    /**
     * For example, an origin whose cropResizeUrls has an empty ios value and a set cropUrl returns
     * cropUrl, while a null origin returns null.
     */
    private String getBestUrl() {
        String resultUrl;

        if (origin == null) {
            resultUrl = null;
        } else if (origin.cropResizeUrls == null) {
            resultUrl = origin.cropUrl;
        } else {
            if (TextUtils.isEmpty(origin.cropResizeUrls.ios)) {
                resultUrl = origin.cropUrl;
            } else {
                resultUrl = origin.cropResizeUrls.ios;
            }
        }

        return resultUrl;
    }

    public static class Origin {
        public double cropPosX;
        public double cropPosY;
        public int cropZoom;
        public String originUrl;
        public String originFileName;
        public String originId;
        public String cropUrl;
        public CropResizeUrls cropResizeUrls;
    }

    public static class CropResizeUrls {
        @JsonProperty("for_ios")
        public String ios;
        @JsonProperty("for_android")
        public String android;
    }
}
