// Stand-in for play-services-maps' BitmapDescriptorFactory, written for this project from the app's
// callers (guide/MapFragment, guide/PlaceFragment): makes an icon that keeps the resource id.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
