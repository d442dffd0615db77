package com.brivivel.android.app.fragments.map;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;

/**
 * Custom {@link com.google.android.gms.maps.SupportMapFragment} implementation.
 * <p/>
 * Provides an interface to implement in case you need extra work with map initialized.
 */
public class SupportMapFragment extends com.google.android.gms.maps.SupportMapFragment {

    /**
     * Interface to implement in parent fragment
     */
    public static interface OnMapInitializedListener {
        public void onInitialized(GoogleMap googleMap);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The parent is notified only when it implements OnMapInitializedListener; a map fragment
        // added straight to an activity gets no callback.
        if ((getParentFragment() != null) && (getParentFragment() instanceof OnMapInitializedListener)) {
            ((OnMapInitializedListener) getParentFragment()).onInitialized(getMap());
        }
    }
}
