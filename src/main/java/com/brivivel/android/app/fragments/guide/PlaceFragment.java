/*
 * Shows one place, with its name, address, icon and a map marker, and offers navigation to it.
 * onViewCreated reads the place id from the arguments, subscribes to the application config and
 * scans every MapFeature's places for that id. When a match is found, it fills the views, sets the
 * title and adds a SupportMapFragment. When the map is ready, onInitialized drops a pin and
 * centres the camera on mPlace. Tapping the icon first tries a geo: intent, then a
 * google.navigation: intent, then shows an alert.
 */
package com.brivivel.android.app.fragments.guide;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.map.SupportMapFragment;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.guide.MapFeature;
import com.brivivel.android.app.model.features.items.Place;
import com.brivivel.android.app.utils.Utils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import rx.functions.Action1;
import timber.log.Timber;

/**
 * Receives the ready map through SupportMapFragment.OnMapInitializedListener, which is implemented
 * here.
 */
public class PlaceFragment extends BaseAppFragment implements SupportMapFragment.OnMapInitializedListener {

    private static final String PARAM_PLACE_ID = "PlaceFragment.PARAM_PLACE_ID";

    @InjectView(R.id.name_text_view) protected TextView mNameTextView;
    @InjectView(R.id.address_text_view) protected TextView mAddressTextView;
    @InjectView(R.id.map_pin) protected ImageView mMapPin;

    /**
     * Stays null until the config arrives with a place whose id matches; onInitialized,
     * onMoveToClick and getTitle all depend on it.
     */
    private Place mPlace;

    public static PlaceFragment newInstance(String placeID) {
        PlaceFragment fragment = new PlaceFragment();
        // The place id is the only argument; the place itself is resolved from the config each
        // time the view is built.
        Bundle args = Utils.fromStringPair(PARAM_PLACE_ID, placeID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_place;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is kept across configuration changes, so a previously found mPlace survives
        // recreation.
        setRetainInstance(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final String placeID = getArguments().getString(PARAM_PLACE_ID);

        // The subscription is handed to unsubscribeOnDestroyView so the callback is released with
        // the view.
        unsubscribeOnDestroyView(
                getBaseActivity().getHoustonProvider().getApplicationConfig()
                        .subscribe(new Action1<AppStageConfig>() {
                            @Override
                            public void call(AppStageConfig appStageConfig) {
                                final List<MapFeature> mapFeatures = appStageConfig.data
                                        .getFeaturesByClass(MapFeature.class);

                                // stop at the first matching place across all map features
                                search:
                                for (MapFeature mapFeature : mapFeatures) {
                                    // The match is by exact id string; the first matching place
                                    // wins even if an id appears in several features.
                                    for (Place place : mapFeature.places) {
                                        if (placeID.equals(place.id)) {
                                            mPlace = place;
                                            break search;
                                        }
                                    }
                                }

                                // When no place matches, the views keep their layout defaults and
                                // no map is added.
                                if (mPlace != null) {
                                    // setupTitle runs only after mPlace is set, so getTitle
                                    // returns the place name instead of an empty string.
                                    getBaseActivity().setupTitle(PlaceFragment.this);
                                    Utils.setValueOrHide(mPlace.name, mNameTextView);
                                    Utils.setValueOrHide(mPlace.address, mAddressTextView);
                                    // The place group's icon is used both for this pin image and
                                    // for the map marker in onInitialized.
                                    mMapPin.setImageResource(mPlace.placeGroup.iconId);

                                    SupportMapFragment mapFragment = new SupportMapFragment();
                                    // replace swaps out any map fragment already in the container,
                                    // so rebuilding the view leaves only one map.
                                    getChildFragmentManager().beginTransaction().replace(R.id.fragment_map_root_container, mapFragment).commit();
                                }
                            }
                        }));
    }

    @OnClick(R.id.icon)
    public void onMoveToClick() {
        // The geo: intent is tried first. If it fails, for example because no app handles it, the
        // navigation intent is tried. If that also fails, an alert is shown. Any exception,
        // including one from a null mPlace, takes this same path.
        try {
            Intent geoIntent = PlaceFragment.getGeoIntent(mPlace.lat, mPlace.lng, mPlace.address);
            startActivity(geoIntent);
        } catch (Exception e) {
            Timber.e(e, "ERROR");
            try {
                Intent geoIntent = PlaceFragment.getGoogleNavigationIntent(mPlace.address);
                startActivity(geoIntent);
            } catch (Exception e1) {
                Timber.e(e1, "ERROR");
                Utils.showAlert(getActivity(), "Can't find app to launch navigation");
            }
        }
    }

    @Override
    public void onInitialized(GoogleMap map) {
        // Skips the marker if the map becomes ready before the place has been found.
        if (mPlace != null) {
            final LatLng pos = new LatLng(mPlace.lat, mPlace.lng);
            map.addMarker(new MarkerOptions()
                    .position(pos)
                    .icon(BitmapDescriptorFactory.fromResource(mPlace.placeGroup.iconId)));
            // Zoom level 10 centred on the place.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(pos, 10));
        }
    }

    /**
     * Builds a navigation URI from the URL-encoded address, so "Main St 5" becomes
     * google.navigation:q=Main+St+5. If encoding throws, the URI is left as google.navigation:
     * with no query.
     */
    public static Intent getGoogleNavigationIntent(String address) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        final StringBuilder url = new StringBuilder("google.navigation:");
        try {
            url.append("q=").append(URLEncoder.encode(address, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            Timber.e(e, "ERROR");
        }

        intent.setData(Uri.parse(url.toString()));
        return intent;
    }

    /**
     * Builds geo:lat,lng and adds the address as a query with spaces turned into plus signs. For
     * example, 52.5, 13.4 and "Main St 5" give geo:52.5,13.4?q=Main+St+5. Only spaces are
     * replaced, and an empty or null address leaves no query.
     */
    public static Intent getGeoIntent(double lat, double lng, String address) {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        final StringBuilder url = new StringBuilder("geo:");
        url.append(lat)
           .append(',')
           .append(lng);

        if (!TextUtils.isEmpty(address))
            url.append("?q=").append(address.replace(' ', '+'));

        intent.setData(Uri.parse(url.toString()));
        return intent;
    }

    @Override
    public String getTitle(Context context) {
        // Returns an empty string until the place has been found.
        return mPlace == null ? "" : mPlace.name;
    }
}
