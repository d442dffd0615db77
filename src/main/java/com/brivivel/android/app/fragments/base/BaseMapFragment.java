package com.brivivel.android.app.fragments.base;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.brivivel.android.app.fragments.guide.MapFiltersFragment;
import com.brivivel.android.app.model.features.guide.MapFeature;
import com.brivivel.android.app.model.features.items.Place;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Map or list of a map feature's places, limited to the groups selected with the filter screen
 * (all groups when none are). The "Filter" action opens that screen.
 */
public abstract class BaseMapFragment extends BaseAppFragment {
    private static final String PARAM_FEATURE_ID = "MapFragment.PARAM_FEATURE_ID";
    private static final String PARAM_FEATURE_TITLE = "MapFragment.PARAM_FEATURE_TITLE";
    private static final String PARAM_SELECTED_GROUPS = "MapFragment.PARAM_SELETECTED_GROUPS";
    /**
     * Clear of the activity's notification and bookmark ids, 1001 and 1002.
     */
    private static final int MENU_ITEM_FILTER = 1;

    /**
     * The feature on every config emission, on the main thread.
     */
    protected Observable<MapFeature> mMapFeatureObservable;

    /**
     * A new, mutable list of the feature's places in the selected groups, per feature emission.
     */
    protected Observable<List<Place>> mFilteredPlacesWithFeatureObservable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Arguments are required; the feature id and title are read from them.
        String featureId = getArguments().getString(PARAM_FEATURE_ID);
        List<String> selectedGroups = getArguments().getStringArrayList(PARAM_SELECTED_GROUPS);

        mMapFeatureObservable = getBaseActivity().getHoustonProvider().getApplicationConfig()
                .map(config -> (MapFeature) config.data.getFeatureById(featureId));
        mFilteredPlacesWithFeatureObservable = mMapFeatureObservable.map(feature -> {
            // A new list per emission, so subscribers may change it.
            List<Place> places = new ArrayList<>();
            for (Place place : feature.places) {
                // A null selection lets every place through.
                if (selectedGroups == null || selectedGroups.contains(place.getGroupId())) {
                    places.add(place);
                }
            }
            return places;
        });
    }

    @Override
    public String getTitle(Context context) {
        return getArguments().getString(PARAM_FEATURE_TITLE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Shown as an action when there is room.
        menu.add(Menu.NONE, MENU_ITEM_FILTER, Menu.NONE, "Filter").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_ITEM_FILTER) {
            Bundle args = getArguments();
            // The filter screen gets this screen's feature, title and selection, so it can reopen
            // the same view with a new selection.
            getBaseActivity().switchContent(MapFiltersFragment.newInstance(args.getString(PARAM_FEATURE_ID),
                    args.getString(PARAM_FEATURE_TITLE), args.getStringArrayList(PARAM_SELECTED_GROUPS), isList()));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Tells the filter screen which of the two views to reopen.
     */
    protected abstract boolean isList();
}
