/*
 * Shows, in a sticky-header list, the sessions of one schedule feature that belong to any of a
 * chosen set of tracks. newInstance stores the feature id and track ids in the arguments.
 * onViewCreated combines the app config stream with the briefcase stream, so once both have
 * emitted, the list is rebuilt on every emission of either. Each rebuild picks the selected
 * tracks, gathers their sessions across all days and orders them by start time. The first rebuild
 * creates the adapter and restores the scroll state saved in onPause, and later rebuilds swap the
 * data into the existing adapter.
 */
package com.brivivel.android.app.fragments.schedule;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Pair;
import android.view.View;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.base.AbstractCustomViewAdapter;
import com.brivivel.android.app.adapters.guide.SessionsAdapter;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.items.Day;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.features.items.Track;
import com.brivivel.android.app.utils.DataUtils;
import com.brivivel.android.app.utils.Injectable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ScheduleFilteredByTracksFragment extends BaseAppFragment implements Injectable {
    /**
     * Argument keys: newInstance and onViewCreated must use the same strings.
     */
    private static final String PARAM_SCHEDULE_ID = "ScheduleFilteredByTracksFragment.PARAM_SCHEDULE_ID";
    private static final String PARAM_SELECTED_TRACKS = "ScheduleFilteredByTracksFragment.PARAM_SELECTED_TRACKS";

    @InjectView(R.id.list) StickyListHeadersListView mListView;
    /**
     * List scroll state captured in onPause. It lives as long as this fragment instance and is
     * applied only when a fresh adapter is set.
     */
    private Parcelable mState;

    /**
     * The ids are matched against Track.id, and every rebuild calls contains on this list, so it
     * must not be null.
     */
    public static ScheduleFilteredByTracksFragment newInstance(String scheduleID, ArrayList<String> selectedTracks) {
        Bundle args = new Bundle();
        args.putString(PARAM_SCHEDULE_ID, scheduleID);
        args.putStringArrayList(PARAM_SELECTED_TRACKS, selectedTracks);
        ScheduleFilteredByTracksFragment scheduleFilteredByTracksFragment = new ScheduleFilteredByTracksFragment();
        scheduleFilteredByTracksFragment.setArguments(args);
        return scheduleFilteredByTracksFragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_day;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final String featureID = getArguments().getString(PARAM_SCHEDULE_ID);
        final ArrayList<String> tracksSelected = getArguments().getStringArrayList(PARAM_SELECTED_TRACKS);

        // combineLatest waits until both the config and briefcase streams have emitted. It then
        // emits a pair on each later emission of either, holding the latest value of both.
        unsubscribeOnDestroyView(
                Observable.combineLatest(
                        getBaseActivity().getHoustonProvider().getApplicationConfig(),
                        getBaseActivity().getBriefcaseHelper().getBriefcaseObservable(),
                        new Func2<AppStageConfig, List<?>, Pair<AppStageConfig, List<?>>>() {
                            @Override
                            public Pair<AppStageConfig, List<?>> call(AppStageConfig appStageConfig, List<?> briefcase) {
                                return Pair.<AppStageConfig, List<?>>create(appStageConfig, briefcase);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Pair<AppStageConfig, List<?>>>() {
                            @Override
                            public void call(Pair<AppStageConfig, List<?>> pair) {
                                // This runs on the main thread because of observeOn, which matters
                                // because it touches mListView. The cast assumes the feature for
                                // featureID is a ScheduleFeature.
                                final ScheduleFeature scheduleFeature = (ScheduleFeature) pair.first.data.getFeatureById(featureID);
                                List<Track> tracks = new ArrayList<>();
                                // Keeps the schedule's tracks whose id is in the selected list,
                                // then sorts them by title; selected ids that match no track are
                                // ignored.
                                for (Track track : scheduleFeature.tracks) {
                                    if (tracksSelected.contains(track.id)) {
                                        tracks.add(track);
                                    }
                                }
                                Collections.sort(tracks, new Comparator<Track>() {
                                    @Override
                                    public int compare(Track lhs, Track rhs) {
                                        return lhs.title.compareTo(rhs.title);
                                    }
                                });

                                // Walks day by day, and within a day track by track in title
                                // order, adding each session whose track list holds that track id.
                                // A session matching no selected track is left out.
                                List<Session> sessions = new ArrayList<>();
                                for (Day day : scheduleFeature.days) {
                                    for (Track track : tracks) {
                                        for (Session session : day.sessions) {
                                            // A session in several selected tracks is added once,
                                            // for the first of them.
                                            if (session.track.contains(track.id) && !sessions.contains(session)) {
                                                sessions.add(session);
                                            }
                                        }
                                    }
                                }

                                // Collections.sort is stable, so sorting by priority first and by
                                // start time second orders the list by start time, with priority
                                // breaking ties. For example, two sessions both starting at 10:00
                                // keep the order PriorityComparator gave them.
                                Collections.sort(sessions, new DataUtils.PriorityComparator());
                                Collections.sort(sessions, new Comparator<Session>() {
                                    @Override
                                    public int compare(Session lhs, Session rhs) {
                                        return lhs.startTime.compareTo(rhs.startTime);
                                    }
                                });

                                // A null adapter means the view is new, so the adapter is built
                                // once here; later emissions take the else branch and reuse it.
                                if (mListView.getAdapter() == null) {
                                    final SessionsAdapter listAdapter = new SessionsAdapter(getActivity(), sessions, getBaseActivity().getBriefcaseEventId(), SessionsAdapter.Mode.MY_SCHEDULE, getBaseActivity().getHelperRepository());
                                    listAdapter.setOnItemClickListener(new AbstractCustomViewAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(Object item) {
                                            // session is expected here
                                            Session session = (Session) item;
                                            getBaseActivity().switchContent(SessionFragment.newInstance(session.id));
                                        }
                                    });
                                    mListView.setAdapter(listAdapter);
                                    // The state is restored only after setAdapter, because the
                                    // saved position refers to the adapter's rows. mState stays
                                    // null until the first onPause.
                                    if (mState != null) {
                                        mListView.onRestoreInstanceState(mState);
                                    }
                                } else {
                                    // The order matters: new data is swapped in and derived state
                                    // is recomputed before notifyDataSetChanged tells the list to
                                    // redraw.
                                    final SessionsAdapter listAdapter = (SessionsAdapter) mListView.getAdapter();
                                    listAdapter.swap(sessions);
                                    listAdapter.onBookmarksNeedInvalidate();
                                    listAdapter.initializeFirstItemsInSections();
                                    listAdapter.notifyDataSetChanged();
                                }
                            }
                        }));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saved here so that a later view of this same instance reopens at the same scroll
        // position.
        mState = mListView.onSaveInstanceState();
    }
}
