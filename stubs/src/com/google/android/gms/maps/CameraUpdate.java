// Stand-in for play-services-maps' CameraUpdate, written for this project from the app's callers
// (guide/MapFragment, guide/PlaceFragment), which call no member on it: a value holding the
// CameraUpdateFactory arguments that made it (bounds with size and padding, or a point with zoom).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    final LatLngBounds mBounds;
    final int mWidth;
    final int mHeight;
    final int mPadding;
    final LatLng mTarget;
    final float mZoom;

    CameraUpdate(LatLngBounds bounds, int width, int height, int padding, LatLng target, float zoom) {
        mBounds = bounds;
        mWidth = width;
        mHeight = height;
        mPadding = padding;
        mTarget = target;
        mZoom = zoom;
    }
}
