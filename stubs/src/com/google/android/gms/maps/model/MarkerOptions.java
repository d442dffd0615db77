// Stand-in for play-services-maps' MarkerOptions, written for this project from the app's callers
// (guide/MapFragment, guide/PlaceFragment): position, snippet and icon, each setter returning this
// object so that calls chain.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng mPosition;
    String mSnippet;
    BitmapDescriptor mIcon;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        mSnippet = snippet;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }
}
