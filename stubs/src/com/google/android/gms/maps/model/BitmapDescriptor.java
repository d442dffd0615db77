// Stand-in for play-services-maps' BitmapDescriptor, written for this project from the app's
// callers (guide/MapFragment, guide/PlaceFragment): a marker icon, kept as the drawable resource
// it was made from. The app calls no member on it.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int mResourceId;

    BitmapDescriptor(int resourceId) {
        mResourceId = resourceId;
    }
}
