/*
 * Shows the events that have visible bookmarks, each with its bookmark count, plus one row for the
 * app itself, and opens the bookmarks of a tapped row. On view creation it sets up the list and
 * the swipe-to-refresh control, then builds a pipeline: it counts briefcases per event, combines
 * the counts with app config loaded on the io scheduler and with checked-in event card tuples, and
 * turns the result into adapter rows on the main thread. The PublishSubject updates links the two
 * subscriptions: a swipe pushes into it, which starts a briefcase sync, and after an error it also
 * resubscribes the list pipeline. Both subscriptions are passed to unsubscribeOnDestroyView.
 */
package com.brivivel.android.app.fragments.bookmarks;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.util.Pair;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.brivivel.android.app.BrivivelActivityModule;
import com.brivivel.android.app.BrivivelApplication;
import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.BookmarkEventsAdapter;
import com.brivivel.android.app.annotations.AppId;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.briefcase.BookmarkableBriefcase;
import com.brivivel.android.app.model.briefcase.Briefcase;
import com.brivivel.android.app.model.config.AppConfigDetails;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.events.EventCard;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.observables.GroupedObservable;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.util.async.Async;

import timber.log.Timber;

public class BookmarkEventFragment extends BaseAppFragment implements Injectable {

    @InjectView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.list)
    ListView mListView;
    @InjectView(R.id.empty)
    View mEmptyView;
    @InjectView(R.id.long_press_to_bookmark)
    TextView mLongPressToBookmark;

    /**
     * Set by member injection; mAppId is used both to find the icon file and as the key for
     * app-level bookmarks in the count map.
     */
    @Inject
    ReactiveDataFacade mReactiveDataFacade;
    @Inject @AppId String mAppId;
    @Inject AppMetadataHelper mAppMetadataHelper;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_briefcase_events;
    }

    /**
     * Created in onViewCreated with no rows; each pipeline emission replaces its rows through
     * swap.
     */
    private BookmarkEventsAdapter mEventCardAdapter;
    /**
     * The value it emits is never read; only the fact that it emitted matters.
     */
    private PublishSubject<Object> updates = PublishSubject.create();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The string resource is parsed with Html.fromHtml, so any markup in it is shown as styled
        // text.
        mLongPressToBookmark.setText(Html.fromHtml(getString(R.string.long_press_to_bookmark)));

        // The third argument is a file URI for the app icon of mAppId.
        mEventCardAdapter = new BookmarkEventsAdapter(
                getBaseActivity(),
                new ArrayList<>(),
                Uri.fromFile(AppMetadataHelper.getFileForIcon(mAppId, getActivity())));
        mListView.setAdapter(mEventCardAdapter);

        // setting footer and some other atributes
        mListView.setEmptyView(mEmptyView);
        mListView.setFooterDividersEnabled(true);
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.default_item_border)));
        // Converts 1dp to pixels and truncates the result, e.g. density 2.0 gives 2 px and density
        // 1.5 gives 1 px.
        mListView.setDividerHeight((int) (getResources().getDisplayMetrics().density * 1));
        mListView.setCacheColorHint(Color.WHITE);
        mListView.setBackgroundColor(Color.WHITE);
        mListView.setSelector(R.drawable.list_selector_events_list);

        // When the adapter has no rows, the empty view is shown and the swipe layout is hidden;
        // otherwise the reverse.
        mEventCardAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (mEventCardAdapter.getCount() == 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // A swipe feeds updates, which starts a sync below and also lets a failed list pipeline
        // retry.
        mSwipeRefreshLayout.setOnRefreshListener(() -> updates.onNext(null));
        mSwipeRefreshLayout.setColorScheme(
                R.color.appearance_light_blue,
                R.color.appearance_green,
                R.color.appearance_yellow,
                R.color.appearance_red);

        // The same helper supplies both the briefcase stream counted here and the sync run on
        // swipe.
        final BriefcaseHelper bh = getBaseActivity().getBriefcaseHelper();
        final Observable<List<Briefcase>> briefcasesObs = bh.getBriefcaseObservable();

        // For each briefcase list, keeps only non-hidden BookmarkableBriefcase items, groups them
        // by event, and counts each group into a map; e.g. three visible briefcases of event a and
        // one of event b give {a=3, b=1}. Events that have only hidden briefcases get no key.
        final Observable<Map<String, Integer>> eventsMapObs = briefcasesObs.flatMap(list -> // grouping and counting visible briefcases by event
                Observable.from(list)
                        .ofType(BookmarkableBriefcase.class)
                        .filter(b -> !b.isBriefcaseHidden())
                        .groupBy(briefcase -> briefcase.getEvent())
                        .flatMap((GroupedObservable<String, BookmarkableBriefcase> gObs) ->
                                gObs.count().map(n -> Pair.create(gObs.getKey(), n)))
                        .toMap(pair -> pair.first, pair -> pair.second)
        );

        // Resolves a HoustonProvider on the io scheduler from the app object graph of mAppId,
        // extended with an activity module given null. It then requests the application config and
        // casts its data field to AppConfigDetails.
        final Observable<AppConfigDetails> appConfigDetailsObservable = Async.start(() -> {
            ObjectGraph appObjectGraph = BrivivelApplication
                    .getApp(getActivity())
                    .getObjectGraph(mAppId)
                    .plus(new BrivivelActivityModule(null));

            return appObjectGraph.get(HoustonProvider.class);
        }, Schedulers.io() ).flatMap(houstonProvider -> ((HoustonProvider) houstonProvider).getApplicationConfig())
                .map(stageConfig -> (AppConfigDetails) ((AppStageConfig) stageConfig).data);

        // Each new count map drops the previous inner stream through switchMap and starts again.
        // combineLatest emits once both config and a tuple list exist, then again on every tuple
        // update. Tuples are kept only if their event id is a key of the map and the attendee is
        // checked in, with nullSafe yielding false when that chain cannot be read. On error the
        // user is notified, and retryWhen waits for the next updates emission before resubscribing
        // the whole chain.
        unsubscribeOnDestroyView(eventsMapObs.switchMap((Map<String, Integer> eventBookmarksCountMap) -> // will restart entire pipe on briefcase change update
                Observable.combineLatest(
                        appConfigDetailsObservable,
                        mReactiveDataFacade.getEventTuplesListUpdates() // event cards update
                                .flatMap(tuples -> Observable.from(tuples)
                                        .filter(tuple -> eventBookmarksCountMap.keySet().contains(tuple.first.id) &&
                                                Utils.nullSafe(() -> tuple.first.attendee.checkedIn, false))
                                        .toList())
                        , (a, b) -> Pair.create(eventBookmarksCountMap, Pair.create(a, b)))) // zipping all in heavy object
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError((ex) -> Utils.userError(getActivity(),
                        ex, "Can not sync bookmarks", "briefcase sync error"))
                .retryWhen(errors -> errors.flatMap(e -> updates.take(1)))
                .subscribe((Pair<Map<String, Integer>, Pair<AppConfigDetails, List<ReactiveDataFacade.EventCardTuple>>> mapConfigListTriple) -> {
                    // Stops the spinner on every emission, whether it came from a swipe or from a
                    // briefcase change.
                    mSwipeRefreshLayout.setRefreshing(false);

                    final Map<String, Integer> eventBookmarksCountMap = mapConfigListTriple.first;
                    final AppConfigDetails configDetails = mapConfigListTriple.second.first;
                    final List<ReactiveDataFacade.EventCardTuple> tuples = mapConfigListTriple.second.second;

                    // Rows follow tuple order, so positions 0 to tuples.size()-1 match tuple
                    // indices, which the click listener relies on.
                    List<BookmarkEventsAdapter.BookmarkedEvent> events = new ArrayList<>(tuples.size());
                    for (ReactiveDataFacade.EventCardTuple tuple : tuples) {
                        EventCard card = tuple.second;
                        // Unboxing cannot meet a missing key, because the filter kept only tuples
                        // whose id is in the map.
                        final int count = eventBookmarksCountMap.get(tuple.first.id);
                        events.add(new BookmarkEventsAdapter.BookmarkedEvent(
                                Utils.nullSafe(() -> card.icon.origin.cropUrl),
                                card.name,
                                count));
                    }

                    // Briefcases whose event equals mAppId belong to the app itself; they become a
                    // single row appended after all event rows, with the app name and a fixed
                    // marker string in place of an icon URL.
                    if (eventBookmarksCountMap.containsKey(mAppId)) // for app bookmarks
                    {
                        final int count = eventBookmarksCountMap.get(mAppId);
                        final String name = mAppMetadataHelper.getApplicationName();
                        final String iconUrl = "APP_ICOIN";
                        final BookmarkEventsAdapter.BookmarkedEvent bookmarkedApp = new BookmarkEventsAdapter.BookmarkedEvent(iconUrl, name, count);
                        events.add(bookmarkedApp);
                    }

                    mEventCardAdapter.swap(events);

                    // Set again on each emission so that it captures the current tuples. A
                    // position past the tuples is the app row, which leaves the id null; e.g. with
                    // 3 tuples, tapping position 3 opens BookmarksFragment for the app with a null
                    // event id.
                    mListView.setOnItemClickListener((parent, view1, position, id) -> {
                        String s = null;
                        if ( position < tuples.size() ) {
                            s = tuples.get(position).first.id;
                        }
                        getBaseActivity().switchContent(BookmarksFragment.newInstance(mAppId, s));
                    });
                }));

        // Each updates emission starts bh.sync, and switchMap drops a sync still running when a
        // new swipe arrives. Errors are shown and then replaced by an empty stream, so this outer
        // subscription survives for later swipes; finallyDo stops the spinner after the sync
        // completes or fails.
        unsubscribeOnDestroyView(updates.switchMap((upd) ->  // restarting with sync on each update
                        bh.sync()
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnError(e -> Utils.userError(getActivity(), e, "Can not update bookmarks", "Briefcases sync error"))
                                .onErrorResumeNext(Observable.empty())
                                .finallyDo(() -> mSwipeRefreshLayout.setRefreshing(false))
        ).subscribe(ok -> Timber.d("breifcases synced"),
                e -> Utils.userError(getActivity(), e, "Can not update bookmarks", "Briefcases sync error")));
    }

    @Override
    public String getTitle(Context context) {
        // Returns the same title for any context.
        return "Bookmarks";
    }

    /**
     * Takes no arguments; the app id and other dependencies arrive through injection.
     */
    public static BookmarkEventFragment newInstance() {
        return new BookmarkEventFragment();
    }
}
