/*
 * Lists the user's bookmarked sessions for one schedule feature, filtered through the search
 * stream and ordered by start time. onViewCreated combines the set of visible schedule briefcase
 * item ids with the latest application config, and keeps that feature's sessions whose id is in
 * the set. Each result then goes either to the list or to the empty view. The list state saved in
 * onPause is put back only when the adapter is created.
 */
package com.brivivel.android.app.fragments.schedule;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.guide.SessionsAdapter;
import com.brivivel.android.app.fragments.base.SearchableFragment;
import com.brivivel.android.app.model.briefcase.ScheduleBriefcase;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import timber.log.Timber;

public class MyScheduleFragment extends SearchableFragment {

    /**
     * Argument key: newInstance writes the feature id under it, and onViewCreated reads it back.
     */
    private static final String PARAM_FEATURE_ID = "MyScheduleFragment.PARAM_FEATURE_ID";

    @InjectView(R.id.list)
    StickyListHeadersListView mListView;

    @InjectView(R.id.empty)
    View mEmpty;

    @InjectView(R.id.long_press_to_bookmark)
    TextView longPressToBookmark;

    /**
     * List state captured in onPause; it is applied again only when a new adapter is created.
     */
    private Parcelable mState;

    /**
     * onViewCreated reads the feature id from the arguments, so the fragment needs to be built
     * through this factory.
     */
    public static MyScheduleFragment newInstance(String featureID) {
        MyScheduleFragment fragment = new MyScheduleFragment();
        Bundle args = Utils.fromStringPair(PARAM_FEATURE_ID, featureID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_my_schedule;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Timber.d("onCreate()");
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Html.fromHtml renders the markup held in the string resource.
        longPressToBookmark.setText(Html.fromHtml(getString(R.string.long_press_to_save_sessions)));

        final String paramFeatureID = getArguments().getString(PARAM_FEATURE_ID);
        // Each briefcase emission becomes a set of ids. For example, a visible schedule entry A, a
        // hidden schedule entry B and an entry of another type give {A's item id}. The HashSet
        // makes the contains check in the filter below cheap.
        Observable<Set<String>> selectedSessionsObs
                = getBaseActivity().getBriefcaseHelper().getBriefcaseObservable()
                .flatMap(briefcases -> Observable.from(briefcases)
                        .ofType(ScheduleBriefcase.class)
                        .filter(sb -> !sb.isBriefcaseHidden())
                        .map(sb -> sb.getItemId())
                        .toList()
                        .map(list -> new HashSet<>(list)));

        // combineLatest emits again whenever the bookmarks or the config change, once both have
        // emitted. Each emission is an unstarted inner Observable of matching sessions.
        Observable<Observable<Session>> sessionsObservbable =
        Observable.combineLatest(
                selectedSessionsObs,
                getBaseActivity().getHoustonProvider().getApplicationConfig().observeOn(Schedulers.computation()),
                (selectedSet, config) -> {

                    // The cast requires the feature with this id to be a ScheduleFeature; any
                    // other type throws ClassCastException.
                    ScheduleFeature scheduleFeature = (ScheduleFeature) config.data.getFeatureById(paramFeatureID);
                    // Flattens every day's sessions into one stream and keeps only the bookmarked
                    // ones.
                    return Observable.from(scheduleFeature.days).flatMapIterable(day -> day.sessions)
                            .filter(session -> selectedSet.contains(session.id));
                });

        unsubscribeOnDestroyView(
                RxUtils.search(searchObs, sessionsObservbable)
                        .switchMap(sessionObs -> sessionObs.toList())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(sessions -> {
                            // With no matches, the list is hidden and the empty view shown
                            // instead.
                            if (sessions.isEmpty()) {
                                mListView.setVisibility(View.GONE);
                                mEmpty.setVisibility(View.VISIBLE);
                            } else {
                                mListView.setVisibility(View.VISIBLE);
                                mEmpty.setVisibility(View.GONE);

                                // Sorts the emitted list in place by ascending startTime.
                                Collections.sort(sessions, (lhs, rhs) -> lhs.startTime.compareTo(rhs.startTime));

                                // Only the first delivery creates the adapter; later ones reuse
                                // it, so the list keeps its position.
                                if (mListView.getAdapter() == null) {
                                    final SessionsAdapter sessionsAdapter = new SessionsAdapter(getActivity(), sessions, getBaseActivity().getBriefcaseEventId(), SessionsAdapter.Mode.MY_SCHEDULE, getBaseActivity().getHelperRepository());
                                    sessionsAdapter.setOnItemClickListener( session -> getBaseActivity().switchContent(SessionFragment.newInstance(session.id)) );
                                    mListView.setAdapter(sessionsAdapter);

                                    // State is restored here because the adapter now holds data to
                                    // restore against.
                                    if (mState != null) {
                                        mListView.onRestoreInstanceState(mState);
                                    }
                                } else {
                                    // The order matters: swap in the new sessions, refresh
                                    // bookmark state, recompute the section leaders from the new
                                    // list, then notify so the list redraws.
                                    SessionsAdapter sessionsAdapter = (SessionsAdapter)mListView.getAdapter();
                                    sessionsAdapter.swap(sessions);
                                    sessionsAdapter.onBookmarksNeedInvalidate();
                                    sessionsAdapter.initializeFirstItemsInSections();
                                    sessionsAdapter.notifyDataSetChanged();
                                }
                            }
                        }));
    }

    @Override
    public void onPause() {
        super.onPause();

        // Saves the list state so a later adapter creation can restore it.
        mState = mListView.onSaveInstanceState();
    }
}
