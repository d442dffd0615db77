// Stand-in for play-services-maps' LatLng, written for this project from the app's callers
// (guide/MapFragment, guide/PlaceFragment): an immutable pair of degrees. toString depends only on
// the two values, since MapFragment matches markers to places by comparing these strings.
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    /**
     * Stored as given, while Google's LatLng clamps latitude and wraps longitude.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
