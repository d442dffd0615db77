/*
 * Lets the user choose which place groups of a map feature to show, then reopens that feature as a
 * list or a map filtered to the chosen group ids. The view is filled from the application config,
 * read blocking. Only groups that have at least one place are listed, sorted by name, after a
 * leading Group.ALL row. onGroupClick and check keep ALL and the individual groups mutually
 * exclusive. The Done action reads the check flags back from the adapter.
 */
package com.brivivel.android.app.fragments.guide;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.adapters.MapGroupsAdapter;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.guide.MapFeature;
import com.brivivel.android.app.model.features.items.Group;
import com.brivivel.android.app.model.features.items.Place;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapFiltersFragment extends BaseAppFragment {

    /**
     * Bundle keys written in newInstance and read back in onViewCreated and in the Done action.
     */
    private static final String PARAM_FEATURE_ID = "FilterDialog.PARAM_FEATURE_ID";
    private static final String PARAM_SELECTED = "FilterDialog.PARAM_SELECTED";
    private static final String PARAM_FEATURE_TITLE = "FilterDialog.PARAM_FEATURE_TITLE";
    private static final String PARAM_IS_LIST = "FilterDialog.PARAM_IS_LIST";

    public static MapFiltersFragment newInstance(String featureID, String featureTitle, ArrayList<String> preSelected, boolean isList) {

        Bundle args = new Bundle();
        args.putStringArrayList(PARAM_SELECTED, preSelected);
        args.putString(PARAM_FEATURE_ID, featureID);
        args.putString(PARAM_FEATURE_TITLE, featureTitle);
        args.putBoolean(PARAM_IS_LIST, isList);

        MapFiltersFragment fragment = new MapFiltersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @InjectView(R.id.list) ListView mListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the Done action never appears.
        setHasOptionsMenu(true);
    }

    @Override protected int getLayoutResource() {
        return R.layout.list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // toBlocking().first() waits on the calling thread until the provider emits its first
        // config.
        AppStageConfig appStageConfig = getBaseActivity().getHoustonProvider()
                        .getApplicationConfig()
                        .toBlocking()
                        .first();

        // The cast assumes the id names a map feature; a null result skips the whole list setup.
        MapFeature mapFeature = (MapFeature) appStageConfig
                .data.getFeatureById(getArguments().getString(PARAM_FEATURE_ID));


        // With no groups, no adapter is set, and the Done action just closes the screen.
        if (mapFeature != null && mapFeature.groups != null && mapFeature.groups.size() != 0) {
            // Each place is added to every group whose id equals its group id, so groups with no
            // places never get a key and are left out of the list.
            Map<Group, List<Place>> groupPlaceMap = new HashMap<>();

            for (Place place : mapFeature.places) {
                for (Group group : mapFeature.groups) {
                    if (group.id.equals(place.getGroupId())) {
                        if (groupPlaceMap.get(group) == null) {
                            groupPlaceMap.put(group, new ArrayList<Place>());
                        }
                        groupPlaceMap.get(group).add(place);
                    }
                }
            }


            // HashMap key order is unspecified, which is why the list is sorted by name below.
            List<Group> groups = new ArrayList<>(groupPlaceMap.keySet());

            List<String> preChecked = getArguments().getStringArrayList(PARAM_SELECTED);

            if (preChecked == null) {
                preChecked = new ArrayList<>();
            }

            // Stays true only when no group was preselected, and in that case ALL is checked below.
            boolean nonePreselected = true;
            for (Group group : groups) {
                // Overwrites any earlier flag on these Group objects; for example, with groups a
                // and b and preselected ids [b], only b ends up checked.
                group.isChecked = preChecked.contains(group.id);

                if (group.isChecked) {
                    nonePreselected = false;
                }
            }

            Collections.sort(groups, (lhs, rhs) -> lhs.name.compareTo(rhs.name));
            // ALL sits at index 0, and check and the Done action rely on that position.
            groups.add(0, Group.ALL);

            MapGroupsAdapter adapter = new MapGroupsAdapter(getActivity());
            adapter.swap(groups);
            adapter.setOnItemClickListener((object) -> onGroupClick((Group) object));
            mListView.setAdapter(adapter);

            if (nonePreselected) {
                // Tapping an unchecked ALL checks it, so with nothing preselected the screen opens
                // with ALL on.
                onGroupClick(groups.get(0));
            }
        }

    }


    @Override
    public String getTitle(Context context) {
        return "Filter";
    }

    public void onGroupClick(Group group) {
        // A tap on ALL only acts while ALL is unchecked, so it can't be turned off directly; any
        // other group simply toggles.
        if (!group.equals(Group.ALL) || !group.isChecked) {
            group.isChecked = !group.isChecked;
            check(group);
        }
    }

    private void check(Group group) {
        MapGroupsAdapter adapter = (MapGroupsAdapter) mListView.getAdapter();
        List<Group> groups = adapter.getItems();

        // Checking ALL unchecks every other group; the loop starts at 1 because index 0 is ALL
        // itself.
        if (group.equals(Group.ALL)) {
            for (int i = 1; i < groups.size(); i++) {
                groups.get(i).isChecked = false;
            }
        } else {
            // After a group changes, ALL is checked exactly when no other group is: unchecking the
            // last checked group turns ALL back on, and checking any group turns it off.
            int checked = 0;

            for (int i = 1; i < groups.size(); i++) {
                if (groups.get(i).isChecked) checked++;
            }

            groups.get(0).isChecked = checked == 0;

        }

        // Redraws the rows, since only flags on the listed objects changed.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Item id 1 is the id matched in onOptionsItemSelected.
        MenuItem done = menu.add(Menu.NONE, 1, Menu.NONE, "Done");
        done.setIcon(R.drawable.ic_action_check);
        done.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            MapGroupsAdapter adapter = (MapGroupsAdapter) mListView.getAdapter();
            // No adapter means no groups were shown, so Done only closes the screen.
            if (adapter == null) {
                getBaseActivity().onBackPressed();
                return true;
            }
            List<Group> groups = adapter.getItems();

            // With ALL checked no filter applies, so the screen closes without reopening the
            // feature.
            if (groups.get(0).isChecked) {
                getBaseActivity().onBackPressed();
                return true;
            }

            ArrayList<String> preSelected = new ArrayList<>();

            // ALL is unchecked at this point, so only individual group ids are collected.
            for (Group group : groups) {
                if (group.isChecked) {
                    preSelected.add(group.id);
                }
            }

            boolean isList = getArguments().getBoolean(PARAM_IS_LIST);
            // Closes the filter screen first, then opens a list or map screen for the same feature
            // with the chosen group ids. Closing detaches this fragment, so the activity is kept.
            BaseAppActivity activity = getBaseActivity();
            activity.onBackPressed();
            if (isList) {
                activity.switchContent(MapListFragment.newInstance(getArguments().getString(PARAM_FEATURE_ID),
                        getArguments().getString(PARAM_FEATURE_TITLE),
                        preSelected));
            } else {
                activity.switchContent(MapFragment.newInstance(getArguments().getString(PARAM_FEATURE_ID),
                        getArguments().getString(PARAM_FEATURE_TITLE),
                        preSelected));
            }


            return true;
        }

        // Any other menu item goes to the default handling.
        return super.onOptionsItemSelected(item);
    }


}
