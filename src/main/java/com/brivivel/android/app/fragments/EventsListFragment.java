/*
 * Shows events as grouped cards, filtered by visibility and by a live search query, with
 * pull-to-refresh on both the list and the empty-state view. onCreate starts an event refresh and
 * builds a cached stream that pairs the latest event tuples with the latest query. onViewCreated
 * subscribes to that stream and to the app config, which drives the header banner. Each emission
 * is filtered, searched, grouped by DataUtils.sortEvents and shown through a MergeAdapter with one
 * separator per group. The options-menu search widget feeds mQuerySubject.
 */
package com.brivivel.android.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.EventCardAdapter;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.model.config.AppConfigDetails;
import com.brivivel.android.app.model.events.Event;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.ReactiveDataFacade.EventCardTuple;
import com.brivivel.android.app.utils.DataUtils;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.widget.HeaderView;
import com.brivivel.android.app.widget.SearchWidget;
import com.commonsware.cwac.merge.MergeAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;

import timber.log.Timber;

public class EventsListFragment extends BaseAppFragment implements Injectable {

    private static final String TAG = EventsListFragment.class.getSimpleName();

    public static EventsListFragment newInstance()
    {
        EventsListFragment fragment = new EventsListFragment();
        return fragment;
    }

    /**
     * These fields are filled by EventsListFragment$$ViewInjector and set to null by its reset.
     */
    @InjectView(R.id.list)
    ListView list;
    @InjectView(R.id.loading_events_container)
    View mLoadingEventsContainer;
    @InjectView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.no_events_container)
    SwipeRefreshLayout mNoEventsContainer;
    @InjectView(R.id.banner)
    HeaderView mHeaderView;

    @Inject
    HoustonProvider mHoustonProvider;
    @Inject
    ReactiveDataFacade mReactiveDataFacade;
    /**
     * Built once in onCreate and subscribed again in each onViewCreated, so a recreated view
     * reuses the same cached stream.
     */
    private Observable<Pair<List<ReactiveDataFacade.EventCardTuple>, String>> mPairObservable;

    /**
     * Starts with an empty query, so combineLatest can emit as soon as the first event tuples
     * arrive; null is also pushed to mean no query.
     */
    private final BehaviorSubject<String> mQuerySubject = BehaviorSubject.create("");
    public final Observable<String> searchObs = mQuerySubject.asObservable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // Triggers a refresh of the event tuples and ignores the outcome in both handlers; the
        // results are read through getEventTuplesListUpdates below.
        Subscription subscription =
                mReactiveDataFacade.updateEventTuplesList()
                .subscribe(ok -> {},
                        error -> {});

        unsubscribeOnDestroy(subscription);

        // combineLatest re-emits whenever either the tuples or the query changes, so typing
        // re-filters the last loaded events without reloading them. cache keeps a single upstream
        // subscription and replays past values to later subscribers. observeOn delivers results on
        // the main thread, where the list views are touched.
        mPairObservable = Observable.combineLatest(
                mReactiveDataFacade.getEventTuplesListUpdates(),
                searchObs,
                (tuples, query) -> Pair.create(tuples, query))

                .observeOn(AndroidSchedulers.mainThread())
                .cache(1);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_events;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Clears any query left from an earlier view, so the new list starts unfiltered.
        mQuerySubject.onNext(null);

        Subscription configSubscription =
                mHoustonProvider.getApplicationConfig().subscribe(
                        conf -> {
                            try {
                                // conf.data is cast to AppConfigDetails. A failed cast, or any
                                // exception while setting the header, lands in the catch, which
                                // shows the placeholder banner instead.
                                AppConfigDetails appConfigDetails =
                                        (AppConfigDetails) conf.data;
                                Timber.d("appConfigDetails.appearance: " + appConfigDetails.appearance);
                                mHeaderView.setVisibility(View.VISIBLE);
                                mHeaderView.setApperence(appConfigDetails.appearance,
                                        true);
                            } catch (Exception ex) {
                                Timber.e(ex, "ERROR");
                                mHeaderView.showPlaceholder();
                            }
                        });

        unsubscribeOnDestroyView(configSubscription);

        Subscription subscription =
                mPairObservable
                        .subscribe(dataWithSearch -> {

                                    List<EventCardTuple> tuples = new ArrayList<>(dataWithSearch.first);
                                    List<EventCardTuple> sortedTuples = new ArrayList<>();

                                    // Skip hidden events and, unless attended, cards with empty or "hidden" visibility
                                    for (EventCardTuple tuple : tuples) {

                                        // For example, a card whose visibility is "hidden" is
                                        // dropped for a non-attended event but kept when attended
                                        // is true. A null visibility passes the visibility part of
                                        // this check.
                                        if ((tuple.first.hidden == null || !tuple.first.hidden.status)
                                           && (tuple.second.visibility == null
                                                || ((Event)tuple.first).attended
                                                || !(TextUtils.isEmpty(tuple.second.visibility)
                                                        || tuple.second.visibility.equals("hidden"))
                                        )) {
                                            sortedTuples.add(tuple);
                                        }
                                    }

                                    List<EventCardTuple> searchResultTuples = new ArrayList<>();

                                    // TextUtils.isEmpty treats null as empty, so a null pushed by
                                    // onViewCreated, the menu or a closed search shows every
                                    // visible event.
                                    if (TextUtils.isEmpty(dataWithSearch.second)) {
                                        searchResultTuples.addAll(sortedTuples);
                                    } else {
                                        // Lowercasing both sides makes the match case-insensitive:
                                        // the query "Jazz" becomes "jazz" and matches the venue
                                        // "Jazz Club" through "jazz club".
                                        String searchQuery = dataWithSearch.second.toLowerCase();

                                        for (EventCardTuple tuple : sortedTuples) {

                                            String eventName = tuple.second.name.toLowerCase();
                                            String eventNameBlock = tuple.second.venue.toLowerCase();
                                            String eventSubTitle = tuple.second.address.toLowerCase();
                                            String eventDate = tuple.second.about.toLowerCase();

                                            // A card matches if any of name, venue, address or
                                            // about contains the query; empty fields are skipped.
                                            if ((!TextUtils.isEmpty(eventName) && eventName.contains(searchQuery))
                                                    || (!TextUtils.isEmpty(eventNameBlock) && eventNameBlock.contains(searchQuery))
                                                    || (!TextUtils.isEmpty(eventSubTitle) && eventSubTitle.contains(searchQuery))
                                                    || (!TextUtils.isEmpty(eventDate) && eventDate.contains(searchQuery))) {
                                                searchResultTuples.add(tuple);
                                            }
                                        }
                                    }

                                    // sortEvents splits the results into labelled groups: groups
                                    // gives their order, and data maps each label to its cards.
                                    DataUtils.SortedData<EventCardTuple> sortedData =
                                            DataUtils.sortEvents(getActivity(), searchResultTuples);

                                    MergeAdapter mergeAdapter = new MergeAdapter();

                                    for (String group : sortedData.groups) {
                                        // Separators are added with enabled set to false, so they
                                        // render as headers between the group adapters.
                                        mergeAdapter.addView(getSeparator(group), false);
                                        mergeAdapter.addAdapter(
                                                new EventCardAdapter(
                                                        getActivity(), sortedData.data.get(group)));
                                    }

                                    list.setAdapter(mergeAdapter);

                                    list.setOnItemClickListener((parent, view1, position, id) -> {
                                        // The position indexes the whole merged list, so getItem
                                        // resolves it across separators and group adapters to the
                                        // tapped card's tuple.
                                        EventCardTuple eventCardTuple =
                                                (EventCardTuple) mergeAdapter.getItem(position);

                                        // Opens the detail fragment for the tapped event's id
                                        // through the hosting activity.
                                        BaseFragment f = EventCardFragment.newInstance(eventCardTuple.first.id);
                                        getBaseActivity().switchContent(f);
                                    });

                                    // On an empty result only the no-events view is shown; the
                                    // loading view is hidden only once at least one card is
                                    // listed.
                                    if (mergeAdapter.getCount() == 0) {
                                        mNoEventsContainer.setVisibility(View.VISIBLE);
                                    } else {
                                        mNoEventsContainer.setVisibility(View.GONE);
                                        mLoadingEventsContainer.setVisibility(View.GONE);
                                    }

                                },
                                error -> {
                                    // A stream error shows the empty-state view, which also offers
                                    // pull-to-refresh.
                                    mNoEventsContainer.setVisibility(View.VISIBLE);
                                    Log.e(TAG, "ERROR", error);
                                });
        unsubscribeOnDestroyView(subscription);

        // Both the list and the empty-state view get the same refresh action, so users can reload
        // even when nothing is shown.
        setupSwipeToRefresh(mSwipeRefreshLayout);
        setupSwipeToRefresh(mNoEventsContainer);
    }

    private void setupSwipeToRefresh(SwipeRefreshLayout swipeRefreshLayout) {

        swipeRefreshLayout.setOnRefreshListener(() -> {
            mHoustonProvider.refresh();
            // materialize turns completion and errors into ordinary notifications, so the spinner
            // stops on either success or failure instead of an error reaching the subscriber.
            mReactiveDataFacade.updateEventTuplesList()
                    .materialize()
                    .subscribe(
                            notification -> swipeRefreshLayout.setRefreshing(false)
                    );
        });

        swipeRefreshLayout.setColorScheme(R.color.appearance_light_blue,
                R.color.appearance_green, R.color.appearance_yellow, R.color.appearance_red);
    }

    /**
     * Inflates a separator row with no parent and sets its text to the group label; the layout's
     * root must be a TextView for the cast to hold.
     */
    private View getSeparator(String label) {
        TextView separator = (TextView)
                LayoutInflater.from(getActivity()).inflate(R.layout.events_separator, null);
        separator.setText(label);
        return separator;
    }

    @Override
    public String getTitle(Context context) {
        return "Events";
    }

    @Override
    public boolean isNotificationMenuVisible() {
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Timber.d("onCreateOptionsMenu");

        inflater.inflate(R.menu.search, menu);

        final SearchWidget searchWidget = SearchWidget.from(getActivity(), menu);

        searchWidget.setVisible(true);

        // Resets the query each time the menu is rebuilt, so a fresh search widget does not start
        // with a stale filter.
        mQuerySubject.onNext(null);

        searchWidget.setOnSearchQuerryChangedListener(new SearchWidget.OnSearchQuerryChangedListener() {
            @Override
            public void onSearchQuerryChanged(String searchQuerry) {

                // Each text change goes straight into the subject, which re-runs the filter on the
                // cached event list.
                mQuerySubject.onNext(searchQuerry);
            }

            @Override
            public void onSearchClosed() {
                mQuerySubject.onNext(null);
            }
        });
    }
}
