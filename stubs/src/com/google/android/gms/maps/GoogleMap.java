// Stand-in for play-services-maps' GoogleMap, written for this project from the app's callers
// (guide/MapFragment, guide/PlaceFragment, fragments/map/SupportMapFragment). Google's renderer is
// not available, so the map keeps its state: the markers in the order added, the last camera
// update and the marker click listener. Its SupportMapFragment's view lists the markers as
// tappable rows (snippet, or position when there is none); a tap calls the listener with that
// Marker. The rows are rebuilt on the main thread after addMarker and clear.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Marker> mMarkers = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnMarkerClickListener mOnMarkerClickListener;
    private LinearLayout mView;
    CameraUpdate mCameraUpdate;

    GoogleMap() {
    }

    /**
     * Any thread works here, while Google Maps requires the main thread.
     */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        synchronized (mMarkers) {
            mMarkers.add(marker);
        }
        refresh();
        return marker;
    }

    public void clear() {
        synchronized (mMarkers) {
            mMarkers.clear();
        }
        refresh();
    }

    public void moveCamera(CameraUpdate update) {
        mCameraUpdate = update;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    void setView(LinearLayout view) {
        mView = view;
        refresh();
    }

    private void refresh() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(this::refresh);
            return;
        }
        if (mView == null) {
            return;
        }
        mView.removeAllViews();
        List<Marker> markers;
        synchronized (mMarkers) {
            markers = new ArrayList<>(mMarkers);
        }
        for (Marker marker : markers) {
            TextView row = new TextView(mView.getContext());
            row.setText(marker.getSnippet() != null ? marker.getSnippet() : String.valueOf(marker.getPosition()));
            row.setOnClickListener(v -> {
                if (mOnMarkerClickListener != null) {
                    // The returned flag is ignored; in Google Maps, false lets the default
                    // centering and info window run.
                    mOnMarkerClickListener.onMarkerClick(marker);
                }
            });
            mView.addView(row);
        }
    }
}
