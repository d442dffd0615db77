/*
 * Shows one day's sessions of a schedule feature in a searchable list with sticky headers. The
 * feature and day ids travel in the fragment arguments set by newInstance. Once the view exists,
 * the app config is mapped to that day's sorted sessions and passed through the search filter.
 * Each resulting list either builds the adapter or replaces its data. The list state is saved in
 * onPause and reapplied when an adapter is first set.
 */
package com.brivivel.android.app.fragments.schedule;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.guide.SessionsAdapter;
import com.brivivel.android.app.fragments.base.SearchableFragment;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.items.Day;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.utils.DataUtils;
import com.brivivel.android.app.utils.rx.RxUtils;

import java.util.Collections;
import java.util.List;

import rx.Observable;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class DayFragment extends SearchableFragment {

    private static final String PARAM_FEATURE_ID = "ScheduleRootFragment.PARAM_FEATURE_ID";

    private static final String PARAM_DAY_ID = "ScheduleRootFragment.PARAM_DAY_ID";

    @InjectView(R.id.list)
    StickyListHeadersListView mListView;

    /**
     * Kept on the instance, so it outlives a rebuilt view and is applied when the new view gets
     * its first adapter.
     */
    private Parcelable mState;

    /**
     * Using arguments lets the ids survive when the system recreates the fragment.
     */
    public static DayFragment newInstance(String featureId, String dayId) {
        Bundle args = new Bundle();
        args.putString(PARAM_FEATURE_ID, featureId);
        args.putString(PARAM_DAY_ID, dayId);

        DayFragment f = new DayFragment();
        f.setArguments(args);

        return f;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_day;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final String featureId = getArguments().getString(PARAM_FEATURE_ID);
        final String dayId = getArguments().getString(PARAM_DAY_ID);

        Observable<Observable<Session>> houston = getBaseActivity().getHoustonProvider().getApplicationConfig()
                .map(config -> {
                    ScheduleFeature scheduleFeature = (ScheduleFeature) config.data.getFeatureById(featureId);
                    Day day = null;
                    // There is no break, so if two days share the id, the last one wins.
                    for(Day d : scheduleFeature.days) {
                        if(d.id.equals(dayId)) {
                            day = d;
                        }
                    }

                    // The two passes rely on Collections.sort being stable: after the start-time
                    // sort, two sessions at the same start time keep the order from the priority
                    // sort.
                    List<Session> sessions = day.getItems();
                    // First, sort by introduced priority
                    Collections.sort(sessions, new DataUtils.PriorityComparator());
                    // Then - by date
                    Collections.sort(sessions, (lhs, rhs) -> lhs.startTime.compareTo(rhs.startTime));
                    return Observable.from(sessions);
                });

        // Each inner stream of matching sessions is collected into one list, so the subscriber
        // gets whole lists rather than single sessions.
        Observable<List<Session>> filtered = RxUtils.search(searchObs, houston)
                .flatMap(Observable::toList);

        unsubscribeOnDestroyView(filtered.subscribe(list -> {
            // The first list builds the adapter; later lists only swap data into it and refresh
            // bookmark state.
            if (mListView.getAdapter() == null) {
                SessionsAdapter adapter = new SessionsAdapter(getActivity(), list, getBaseActivity().getBriefcaseEventId(),
                        SessionsAdapter.Mode.SCHEDULE_FEATURE, getBaseActivity().getHelperRepository());
                adapter.setOnItemClickListener(session -> {
                    getBaseActivity().switchContent(SessionFragment.newInstance(session.id));
                });
                mListView.setAdapter(adapter);

                // mState is null on the first visit; otherwise it is applied just after
                // setAdapter, so the list has items when the position is restored.
                if (mState != null) {
                    mListView.onRestoreInstanceState(mState);
                }
            } else {
                SessionsAdapter adapter = (SessionsAdapter) mListView.getAdapter();
                adapter.swap(list);
                adapter.onBookmarksNeedInvalidate();
            }
        }));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stored in a field rather than the saved-instance bundle, so it lasts only as long as
        // this fragment instance.
        mState = mListView.onSaveInstanceState();
    }
}
