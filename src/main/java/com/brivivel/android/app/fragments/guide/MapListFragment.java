/*
 * Shows a feature's places as a list, with a button that switches to MapFragment for the same
 * feature. newInstance stores the feature id, title and optional group ids in the arguments.
 * onViewCreated combines the inherited filtered-places and map-feature streams, and each time
 * either emits it rebuilds the list adapter, either as one flat list sorted by priority or as one
 * titled section per place group. Injected fields and bound views must be set before onViewCreated
 * runs; swipe-to-refresh reloads through the activity's provider and tapping a place opens
 * PlaceFragment.
 */
package com.brivivel.android.app.fragments.guide;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ListView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.adapters.guide.PlacesAdapter;
import com.brivivel.android.app.annotations.AppStageId;
import com.brivivel.android.app.fragments.base.BaseMapFragment;
import com.brivivel.android.app.model.features.guide.MapFeature;
import com.brivivel.android.app.model.features.items.Group;
import com.brivivel.android.app.model.features.items.Place;
import com.brivivel.android.app.repository.HelperRepository;
import com.brivivel.android.app.utils.DataUtils;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.ProgressLayout;
import com.commonsware.cwac.merge.MergeAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.observables.GroupedObservable;

public class MapListFragment extends BaseMapFragment implements
        SwipeRefreshLayout.OnRefreshListener, Injectable {

    private static final String PARAM_FEATURE_ID = "MapFragment.PARAM_FEATURE_ID";

    /**
     * No group ids are given, so null is stored under the selected-groups key.
     */
    public static MapListFragment newInstance(String featureId, String featureTitle) {
        return newInstance(featureId, featureTitle, null);
    }

    /**
     * onMapButtonClick reads the id and title back using these same keys.
     */
    public static MapListFragment newInstance(String featureId, String featureTitle, ArrayList<String> groupIds) {
        Bundle args = new Bundle();
        args.putString(PARAM_FEATURE_ID, featureId);
        args.putString("MapFragment.PARAM_FEATURE_TITLE", featureTitle);
        args.putStringArrayList("MapFragment.PARAM_SELETECTED_GROUPS", groupIds);
        MapListFragment fragment = new MapListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @InjectView(R.id.list)
    protected ListView mListView;
    @InjectView(R.id.swipe_layout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.progress_layout)
    protected ProgressLayout mProgressLayout;
    @InjectView(R.id.map_button)
    View mMapButton;
    @InjectView(R.id.list_button)
    View mListButton;

    /**
     * The qualifier picks the String bound as the app stage id; it is passed to every
     * PlacesAdapter built below.
     */
    @AppStageId
    @Inject String mAppStageID;

    @Inject HelperRepository mHelperRepository;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_map_list;
    }

    @Override
    protected boolean isList() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Opaque ARGB greys: the list button gets the lighter one, the map button the darker one.
        mListButton.setBackgroundColor(0xFF616161);
        mMapButton.setBackgroundColor(0xFF474747);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        // These are color resource ids, which the refresh indicator cycles through while it spins.
        mSwipeRefreshLayout.setColorScheme(
                R.color.appearance_light_blue,
                R.color.appearance_green,
                R.color.appearance_yellow,
                R.color.appearance_red
        );

        // combineLatest emits only after both streams have emitted once, then again whenever
        // either one emits, pairing the latest places with the latest feature.
        Observable<Pair<List<Place>, MapFeature>> source = Observable.combineLatest(
                mFilteredPlacesWithFeatureObservable,
                mMapFeatureObservable,
                Pair::<List<Place>, MapFeature>create);

        unsubscribeOnDestroyView(source.subscribe(pair -> {
            List<Place> places = pair.first;
            MapFeature feature = pair.second;

            // An empty place list shows the error state with the text "Empty" instead of an empty
            // list.
            if (places.size() == 0) {
                mProgressLayout.switchState(ProgressLayout.State.ERROR, "Empty");
            } else {
                mProgressLayout.switchState(ProgressLayout.State.CONTENT);

                // A null or empty sorting value, or "manual", gives one flat list; any other value
                // gives grouped sections. The sort reorders the emitted list in place.
                if (TextUtils.isEmpty(feature.sorting) || feature.sorting.equals("manual")) {
                    Collections.sort(places, new DataUtils.PriorityComparator());
                    PlacesAdapter adapter = new PlacesAdapter(getActivity(), places, mHelperRepository, mAppStageID);
                    adapter.setOnItemClickListener(this::onPlaceClick);
                    mListView.setAdapter(adapter);
                } else {
                    // One titled section per place group, groups ordered by the feature's sort function
                    MergeAdapter adapter = new MergeAdapter();

                    // Places are grouped by placeGroup, each group is collected into a (Group,
                    // places) pair, and all pairs are sorted by GROUPS_SORT_FUNC on their Group.
                    // For example, A(g1), B(g2), C(g1) become (g1,[A,C]) and (g2,[B]), then
                    // ordered by that function. Observable.from with no scheduler finishes on the
                    // calling thread, so the blocking forEach has filled the MergeAdapter before
                    // setAdapter runs.
                    Observable.from(places)
                            .groupBy(place -> place.placeGroup)
                            .flatMap(groupedObservable ->
                                    groupedObservable
                                            .toList()
                                            .map(groupPlaces -> Pair.create(groupedObservable.getKey(), groupPlaces)))
                            .toSortedList((lhs, rhs) -> (Integer) ((Func2) MapFeature.GROUPS_SORT_FUNC).call(lhs.first, rhs.first))
                            .toBlocking().forEach(groups -> {
                        // Each group adds its title view and then its places adapter, so every
                        // section is a header row followed by that group's places.
                        for(Pair<Group, List<Place>> group : groups) {
                            adapter.addView(generateTitle(group.first.name));
                            PlacesAdapter placesAdapter = new PlacesAdapter(getActivity(), group.second, mHelperRepository, mAppStageID);
                            placesAdapter.setOnItemClickListener(place -> onPlaceClick(place));
                            adapter.addAdapter(placesAdapter);
                        }
                    });
                    mListView.setAdapter(adapter);
                }
            }
        }));
    }

    @OnClick(R.id.map_button)
    public void onMapButtonClick() {
        MapFragment f = MapFragment.newInstance(
                getArguments().getString(PARAM_FEATURE_ID),
                getArguments().getString("MapFragment.PARAM_FEATURE_TITLE")
        );
        // When launched from the guide, the new fragment is marked, this one is popped with a back
        // press, and then the new fragment is shown; otherwise it is shown directly with both
        // flags false.
        if(isLaunchedFromGuide()) {
            Utils.launchedFromGuide(f);
            // Going back detaches this fragment, so the activity is kept for the switch.
            BaseAppActivity activity = getBaseActivity();
            activity.onBackPressed();
            activity.switchContent(f);
        } else {
            getBaseActivity().switchContent(f, false, false);
        }
    }

    @Override
    public void onRefresh() {
        // Each Boolean emitted by refresh() is applied to the refresh indicator on the main
        // thread, so a later false stops the spinner started by the swipe.
        getBaseActivity().getHoustonProvider().refresh()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSwipeRefreshLayout::setRefreshing);
    }

    private void onPlaceClick(Place place) {
        // Only the place id is passed on; PlaceFragment receives nothing else from this list.
        getBaseActivity().switchContent(PlaceFragment.newInstance(place.id));
    }
}
