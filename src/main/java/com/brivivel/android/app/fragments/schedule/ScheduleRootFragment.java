/*
 * Hosts a schedule feature: a frame holding the days pager, a title taken from the feature name
 * saved in the arguments, and an options menu. The feature is looked up by id in each config
 * emission from onCreate until onDestroy, and each lookup rebuilds the menu. The menu always
 * offers My Schedule and adds Tracks only when the feature has tracks and its settings allow
 * multiple tracks. The track picker dialog ends by switching to a screen filtered to the checked
 * track ids.
 */
package com.brivivel.android.app.fragments.schedule;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.TracksAdapter;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.items.Track;
import com.brivivel.android.app.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Schedule hub: shows the days pager and offers My Schedule and, for multi-track schedules, a
 * track picker that opens the sessions of the checked tracks.
 */
public class ScheduleRootFragment extends BaseAppFragment {
    private static final String PARAM_FEATURE_ID = "ScheduleRootFragment.PARAM_FEATURE_ID";
    private static final String PARAM_FEATURE_NAME = "ScheduleRootFragment.PARAM_FEATURE_NAME";

    private static final int MENU_MY_SCHEDULE = 1;
    private static final int MENU_TRACKS = 2;

    /**
     * Null until the first config emission, so before then the menu shows only My Schedule.
     */
    private ScheduleFeature mScheduleFeature;

    public static ScheduleRootFragment newInstance(Feature feature) {
        Bundle args = new Bundle();
        args.putString(PARAM_FEATURE_ID, feature.id);
        args.putString(PARAM_FEATURE_NAME, feature.name);
        ScheduleRootFragment fragment = new ScheduleRootFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        final String featureId = getArguments().getString(PARAM_FEATURE_ID);
        // After a restore the child fragment manager brings the pager back by itself.
        if (savedInstanceState == null) {
            // The pager goes into the frame that onCreateView creates with the container id.
            getChildFragmentManager().beginTransaction()
                    .add(R.id.container, SchedulePagerFragment.newInstance(featureId))
                    .commit();
        }

        // The menu depends on settings.multiTrack of the current config.
        unsubscribeOnDestroy(getBaseActivity().getHoustonProvider().getApplicationConfig()
                .subscribe(config -> {
                    mScheduleFeature = (ScheduleFeature) config.data.getFeatureById(featureId);
                    // Invalidating makes onCreateOptionsMenu run again with the new feature.
                    getBaseActivity().supportInvalidateOptionsMenu();
                }));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(getActivity());
        frame.setId(R.id.container);
        return frame;
    }

    @Override
    public String getTitle(Context context) {
        return getArguments().getString(PARAM_FEATURE_NAME);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.add(Menu.NONE, MENU_MY_SCHEDULE, Menu.NONE, "My Schedule");
        // Tracks appears only when tracks is non-null and the multiTrack lookup yields true; false
        // is the fallback handed to nullSafe.
        if (mScheduleFeature != null && mScheduleFeature.tracks != null
                && Utils.nullSafe(() -> mScheduleFeature.settings.multiTrack, false)) {
            menu.add(Menu.NONE, MENU_TRACKS, Menu.NONE, "Tracks");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_MY_SCHEDULE) {
            // My Schedule opens for the feature id this screen was created with, even before the
            // config has loaded.
            getBaseActivity().switchContent(MyScheduleFragment.newInstance(getArguments().getString(PARAM_FEATURE_ID)));
            return true;
        } else if (item.getItemId() == MENU_TRACKS) {
            showTracks();
            return true;
        }
        // Items this screen did not add go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * A tap toggles a track; "Show" opens the sessions of the checked tracks. The checks stay on the
     * config's tracks, so the picker reopens with them.
     */
    private void showTracks() {
        // Captured when the picker opens, so the Show handler uses the feature of that moment even
        // if a later config replaces mScheduleFeature.
        final String featureId = mScheduleFeature.id;
        final List<Track> tracks = new ArrayList<>(mScheduleFeature.tracks);
        // Sorting a copy leaves the feature's own track order untouched; for example, titles B, A,
        // C are listed as A, B, C.
        Collections.sort(tracks, (lhs, rhs) -> lhs.title.compareTo(rhs.title));

        final TracksAdapter adapter = new TracksAdapter(getActivity(), tracks);
        adapter.setOnItemClickListener(track -> {
            track.isChecked = !track.isChecked;
            adapter.notifyDataSetChanged();
        });
        ListView listView = new ListView(getActivity());
        listView.setAdapter(adapter);

        new AlertDialog.Builder(getActivity())
                .setTitle("Tracks")
                .setView(listView)
                .setPositiveButton("Show", (dialog, which) -> {
                    // Ids are collected in the sorted title order; with nothing checked, an empty
                    // list is passed on.
                    ArrayList<String> selected = new ArrayList<>();
                    for (Track track : tracks) {
                        if (track.isChecked) {
                            selected.add(track.id);
                        }
                    }
                    getBaseActivity().switchContent(ScheduleFilteredByTracksFragment.newInstance(featureId, selected));
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
