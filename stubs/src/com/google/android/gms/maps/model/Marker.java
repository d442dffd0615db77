// Stand-in for play-services-maps' Marker, written for this project from the app's callers
// (guide/MapFragment reads the snippet of a tapped marker). A marker keeps the options it was added
// with; the stand-in GoogleMap makes it (hence the public constructor) and shows its position.
package com.google.android.gms.maps.model;

public final class Marker {
    private final MarkerOptions mOptions;

    public Marker(MarkerOptions options) {
        mOptions = options;
    }

    public String getSnippet() {
        return mOptions.mSnippet;
    }

    public LatLng getPosition() {
        return mOptions.mPosition;
    }
}
