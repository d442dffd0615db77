// Stand-in for play-services-maps' SupportMapFragment, written for this project from the app's
// subclass fragments/map/SupportMapFragment (which overrides onViewCreated and calls getMap()).
// A support Fragment owning one GoogleMap; its view is a plain vertical list of the map's markers
// (see GoogleMap), not a rendered map.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class SupportMapFragment extends Fragment {
    private final GoogleMap mMap = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout view = new LinearLayout(inflater.getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        mMap.setView(view);
        return view;
    }

    /**
     * Never null here, while the Play services version may return null.
     */
    public GoogleMap getMap() {
        return mMap;
    }
}
