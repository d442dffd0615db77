/*
 * Shows a feature's places as markers on a Google map and switches to a list view on demand. The
 * child SupportMapFragment hands over its map through onInitialized, which pushes it into a
 * BehaviorSubject. onViewCreated combines that subject with the base class's filtered places
 * stream. Each combined emission redraws the markers, rewires marker clicks to open the matching
 * place, and fits the camera around all places. The subscription is tied to the view's lifetime,
 * and the map may arrive before or after the view is created.
 */
package com.brivivel.android.app.fragments.guide;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.Display;
import android.view.View;

import butterknife.InjectView;
import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.base.BaseMapFragment;
import com.brivivel.android.app.fragments.map.SupportMapFragment;
import com.brivivel.android.app.model.features.items.Place;
import com.brivivel.android.app.utils.Utils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.BehaviorSubject;

import timber.log.Timber;

public class MapFragment extends BaseMapFragment implements SupportMapFragment.OnMapInitializedListener {

    @InjectView(R.id.map_button)
    View mMapButton;

    @InjectView(R.id.list_button)
    View mListButton;

    /**
     * Replays the latest map to a late subscriber, so a map delivered before onViewCreated
     * subscribes is not lost.
     */
    private BehaviorSubject<GoogleMap> googleMapSubject = BehaviorSubject.create();

    public static MapFragment newInstance(String featureId, String featureName) {
        return newInstance(featureId, featureName, null);
    }

    /**
     * selectedGroups may be null, as the two-argument overload passes; onListButtonClick forwards
     * only the feature id and title.
     */
    public static MapFragment newInstance(String featureId, String featureName, ArrayList<String> selectedGroups) {
        Bundle args = new Bundle();
        args.putString("MapFragment.PARAM_FEATURE_ID", featureId);
        args.putString("MapFragment.PARAM_FEATURE_TITLE", featureName);
        args.putStringArrayList("MapFragment.PARAM_SELETECTED_GROUPS", selectedGroups);
        MapFragment mapFragment = new MapFragment();
        mapFragment.setArguments(args);
        return mapFragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_map;
    }

    @Override
    protected boolean isList() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The child map fragment is added only on first creation, because after recreation the
        // fragment manager restores it and a second add would stack another map.
        if (savedInstanceState == null) {
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_map_root_container, new SupportMapFragment())
                    .commit();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mListButton.setBackgroundColor(0xff474747);
        mMapButton.setBackgroundColor(0xff616161);

        // combineLatest waits until both a map and a places list have arrived, then emits again
        // whenever either one changes.
        unsubscribeOnDestroyView(
                Observable.combineLatest(googleMapSubject, mFilteredPlacesWithFeatureObservable,
                        (googleMap, places) -> Pair.create(googleMap, places))
                        .subscribe(pair -> {
                            final GoogleMap googleMap = pair.first;
                            final List<Place> places = pair.second;

                            // Markers are matched back to places by the position stored in their snippet
                            googleMap.setOnMarkerClickListener(marker -> {
                                for(Place place : places) {
                                    LatLng latLng = new LatLng(place.lat, place.lng);
                                    if (latLng.toString().equals(marker.getSnippet())) {
                                        getBaseActivity().switchContent(PlaceFragment.newInstance(place.id));
                                        return true;
                                    }
                                }

                                // Returning false for an unmatched marker lets the map run its
                                // default marker handling.
                                return false;
                            });

                            Display display = getActivity().getWindowManager().getDefaultDisplay();
                            int width = display.getWidth();
                            int height = display.getHeight();
                            LatLngBounds.Builder builder = new LatLngBounds.Builder();

                            // With an empty places list nothing is included, and builder.build()
                            // throws; the catch below logs it and no camera move happens.
                            for(Place place : places) {
                                LatLng latLng = new LatLng(place.lat, place.lng);
                                builder.include(latLng);
                            }

                            try {
                                // Clearing first keeps repeated emissions from piling up duplicate
                                // markers.
                                googleMap.clear();
                                for (Place place : places) {
                                    LatLng latLng = new LatLng(place.lat, place.lng);
                                    googleMap.addMarker(new MarkerOptions()
                                            .position(latLng)
                                            .snippet(latLng.toString())
                                            .icon(BitmapDescriptorFactory.fromResource(place.placeGroup.iconId)));
                                }

                                Context context = getActivity();
                                // The activity can be gone if an emission lands after detach, so
                                // the camera move is skipped.
                                if(context != null) {
                                    // The fit box is the display size minus dipToPixels(80) in
                                    // height, with 100px padding. For example, on a 1080x1920
                                    // display where the call returns 240, places fit inside a
                                    // 1080x1680 box.
                                    googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), width, height-Utils.dipToPixels(context, 80), 100));
                                }
                            } catch (Exception e) {
                                Timber.e("ERROR", e);
                            }
                        }));

    }

    @OnClick(R.id.list_button)
    public void onListButtonClick() {
        // The list fragment is built from this fragment's own arguments, so it shows the same
        // feature.
        MapListFragment fragment = MapListFragment.newInstance(getArguments().getString("MapFragment.PARAM_FEATURE_ID"), getArguments().getString("MapFragment.PARAM_FEATURE_TITLE"));
        if(isLaunchedFromGuide()) {
            Utils.launchedFromGuide(fragment);
            // Going back detaches this fragment, so the activity is kept for the switch.
            BaseAppActivity activity = getBaseActivity();
            activity.onBackPressed();
            activity.switchContent(fragment);
        } else {
            getBaseActivity().switchContent(fragment, false, false);
        }
    }

    @Override
    public void onInitialized(GoogleMap map) {
        // Each new map replaces the previous one in combineLatest and triggers a full redraw with
        // the latest places.
        googleMapSubject.onNext(map);

    }
}
