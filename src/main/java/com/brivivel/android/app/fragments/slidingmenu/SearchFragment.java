/*
 * Searches the app's configured features and its attendees for each query the user types, and
 * shows the matches as titled sections in one list. searchObs from the base class drives a
 * switchMap into search. search reads the first config snapshot and builds one adapter per
 * searchable feature, then adds an attendee adapter. It merges the non-empty adapters under title
 * rows and sets the result on the ListView on the main thread. A click on a row or on an adapter's
 * own item goes through handleObjectClick, which opens the matching detail fragment.
 */
package com.brivivel.android.app.fragments.slidingmenu;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnItemClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseActivity;
import com.brivivel.android.app.adapters.AttendeeAdapter;
import com.brivivel.android.app.adapters.TracksAdapter;
import com.brivivel.android.app.adapters.base.ImmutableListCustomViewAdapter;
import com.brivivel.android.app.adapters.guide.AboutAdapter;
import com.brivivel.android.app.adapters.guide.ExhibitorsAdapter;
import com.brivivel.android.app.adapters.guide.PlacesAdapter;
import com.brivivel.android.app.adapters.guide.SessionsAdapter;
import com.brivivel.android.app.adapters.guide.SpeakersAdapter;
import com.brivivel.android.app.adapters.guide.SponsorsAdapter;
import com.brivivel.android.app.annotations.BriefcaseEventId;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.base.SearchableFragment;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.HasItems;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.guide.MapFeature;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.guide.list.AboutFeature;
import com.brivivel.android.app.model.features.guide.list.ExhibitorsFeature;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.guide.list.SponsorsFeature;
import com.brivivel.android.app.model.features.items.SearchableItem;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.DataUtils;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.commonsware.cwac.merge.MergeAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SearchFragment extends SearchableFragment implements Injectable {

    /**
     * This value is passed to most of the section adapters built in search, and to the attendee
     * adapter.
     */
    @BriefcaseEventId
    @Inject
    String mBriefcaseEventId;

    @InjectView(R.id.list)
    ListView mListView;
    @InjectView(R.id.empty_text)
    TextView mEmptyTextView;

    @Inject
    ReactiveDataFacade mReactiveDataFacade;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_search;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Closing the search UI closes this fragment. The subscription is tied to onDestroy, so it
        // outlives any recreation of the view.
        unsubscribeOnDestroy(
                mSearchClosedObservable.subscribe(any -> closeFragment()));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The ListView shows the empty text while its adapter is null or has no rows.
        mListView.setEmptyView(mEmptyTextView);

        Observable<MergeAdapter> obs;
        // switchMap drops the search still running for an older query whenever a new query
        // arrives. An empty query emits null, which clears the list through setAdapter(null). The
        // query is lowercased here because match lowercases only the fields and not the query. For
        // example, "  Ann " becomes "  ann ", match trims it to "ann", and that is found in "anna
        // lee".
        obs = searchObs.switchMap(query -> {
            if (!TextUtils.isEmpty(query)) {
                return search(query.toLowerCase());
            } else {
                return Observable.just(null);
            }
        });

        // search runs on the computation scheduler, so the adapter must be switched to the main
        // thread before it is attached. A failure is reported to the user through Utils.userError.
        unsubscribeOnDestroyView(obs.observeOn(AndroidSchedulers.mainThread())
                .subscribe(mListView::setAdapter,
                        throwable -> Utils.userError(getActivity(), throwable, "Fail", "Fail")));
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Expanding the search action view each time the menu is prepared keeps the query field
        // open while this fragment is shown.
        final MenuItem item = menu.findItem(R.id.action_search);
        MenuItemCompat.expandActionView(item);
    }

    /**
     * Returns true as soon as one non-empty field, lowercased, contains the trimmed query. Null or
     * empty fields are skipped, and an item with no usable fields never matches. The caller must
     * pass an already lowercased query. A query of blanks trims to "", which is contained in every
     * non-empty field and so matches.
     */
    public static boolean match(final String _query, SearchableItem item) {
        final String query = _query.trim();

        for (String searchField : item.searchBy()) {
            if (TextUtils.isEmpty(searchField)) {
                continue;
            }
            if (searchField.toLowerCase().contains(query)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Builds one section for a feature: its items are filtered by match, and the matches are
     * wrapped by adapterFunc and paired with the feature's name as the section title. Null items
     * give an empty observable, so that feature adds no section. Otherwise exactly one pair is
     * emitted, even when nothing matches; empty adapters are dropped later during the merge.
     */
    private
    static <I extends SearchableItem> Observable<Pair<String, BaseAdapter>> getAdaptersForFeature(
            Feature feature, final HasItems<I> hasItems,
            final Func1<List<I>, ImmutableListCustomViewAdapter> adapterFunc,
            final String query, final BaseActivity baseActivity) {
        final String name = feature.name;
        List<I> items = hasItems.getItems();
        if (items == null) {
            return Observable.empty();
        }

        return Observable.from(items)
                .filter(item -> match(query, item))
                .toList()
                .map(list -> {
                    ImmutableListCustomViewAdapter adapter = adapterFunc.call(list);
                    // Clicks on the adapter's own item views open the same detail screen as clicks
                    // on a list row.
                    adapter.setOnItemClickListener(item -> handleObjectClick(item, baseActivity));
                    return Pair.create(name, (BaseAdapter) adapter);
                });
    }

    /**
     * Emits exactly one MergeAdapter per query. The config features come first, in priority order,
     * followed by a "People" section for attendees.
     */
    protected Observable<MergeAdapter> search(final String query) {

        final Context ctx = getBaseActivity();
        // first() takes one config snapshot so the stream completes. Without it, the toList at the
        // end would never emit.
        Observable<Pair<String, BaseAdapter>> runtimeItems = getBaseActivity().getHoustonProvider()
                .getApplicationConfig().first()
                .observeOn(Schedulers.computation()).flatMap(applicationConfigSnapshot -> {
                    // Sorting a copy leaves the config's own list untouched, and a null feature
                    // list is treated as empty.
                    List<Feature> features = applicationConfigSnapshot.data.features != null ? new ArrayList<>(applicationConfigSnapshot.data.features) : new ArrayList<>();

                    // The features enter flatMap in PriorityComparator order, and that order sets
                    // the order of the sections.
                    Collections.sort(features, new DataUtils.PriorityComparator());

                    return Observable.from(features)
                            .filter(feature -> feature instanceof HasItems)
                            .flatMap(feature -> {
                                Observable<Pair<String, BaseAdapter>> obs;
                                if (feature instanceof SpeakersFeature) {
                                    final SpeakersFeature speakers = (SpeakersFeature) feature;
                                    obs = getAdaptersForFeature(speakers, speakers,
                                            list -> new SpeakersAdapter(ctx, list,
                                                    getBaseActivity().getHelperRepository(),
                                                    mBriefcaseEventId), query, getBaseActivity());
                                } else if (feature instanceof SponsorsFeature) {
                                    final SponsorsFeature sponsors = (SponsorsFeature) feature;
                                    obs = getAdaptersForFeature(sponsors, sponsors,
                                            list -> new SponsorsAdapter(ctx, list,
                                                    getBaseActivity().getHelperRepository(),
                                                    mBriefcaseEventId), query, getBaseActivity());
                                } else if (feature instanceof ExhibitorsFeature) {
                                    final ExhibitorsFeature exhibitors = (ExhibitorsFeature) feature;
                                    obs = getAdaptersForFeature(exhibitors, exhibitors,
                                            list -> new ExhibitorsAdapter(ctx, list,
                                                    getBaseActivity().getHelperRepository(),
                                                    mBriefcaseEventId), query, getBaseActivity());
                                } else if (feature instanceof AboutFeature) {
                                    final AboutFeature about = (AboutFeature) feature;
                                    obs = getAdaptersForFeature(about, about,
                                            list -> new AboutAdapter(ctx, list),
                                            query, getBaseActivity());
                                } else if (feature instanceof MapFeature) {
                                    final MapFeature map = (MapFeature) feature;
                                    obs = getAdaptersForFeature(map, map,
                                            list -> new PlacesAdapter(ctx, list,
                                                    getBaseActivity().getHelperRepository(),
                                                    mBriefcaseEventId), query, getBaseActivity());
                                } else if (feature instanceof ScheduleFeature) {
                                    final ScheduleFeature schedule = (ScheduleFeature) feature;
                                    // Schedule sessions are searched through getBookmarkableItems
                                    // rather than the feature's own item list. A raw HasItems
                                    // lambda adapts them.
                                    HasItems sessions = () -> schedule.getBookmarkableItems();
                                    obs = getAdaptersForFeature(schedule, sessions,
                                            list -> new SessionsAdapter(ctx, (List) list,
                                                    mBriefcaseEventId,
                                                    SessionsAdapter.Mode.SESSIONS_IN_SPEAKER,
                                                    getBaseActivity().getHelperRepository()),
                                            query, getBaseActivity());

                                    // A tracks section is appended only when the multiTrack
                                    // setting is true; nullSafe yields false when the settings
                                    // cannot be read. Both schedule sections carry the schedule
                                    // feature's name as their title.
                                    if (Utils.nullSafe(() -> schedule.settings.multiTrack, false)) {
                                        HasItems tracks = () -> schedule.tracks;
                                        obs = obs.concatWith(
                                                getAdaptersForFeature(schedule, tracks,
                                                        list -> new TracksAdapter(ctx, (List) list),
                                                        query, getBaseActivity())
                                        );
                                    }
                                } else {
                                    obs = Observable.empty();
                                }
                                return obs;
                            })
                            .filter(RxUtils.notNull);
                });

        Observable<Pair<String, BaseAdapter>> attendees;
        // Takes one snapshot of all attendees, flattens it into single attendees and filters them
        // by match. It always emits one pair titled "People", even when no attendee matches.
        attendees = mReactiveDataFacade.getAttendeeAllUpdates().first().lift(RxUtils.flatten())
                .filter(attendee -> match(query, attendee))
                .toList().map(list -> {
                    AttendeeAdapter adapter = new AttendeeAdapter(getActivity(), list,
                            getBaseActivity().getHelperRepository(),
                            mBriefcaseEventId);
                    adapter.setOnItemClickListener(item -> handleObjectClick(item, getBaseActivity()));
                    return Pair.create("People", (BaseAdapter) adapter);
                });

        // toList waits until every feature section and the attendee section have arrived. A title
        // row is added only in front of a non-empty adapter. For example, with 2 speaker matches,
        // 0 sponsor matches and 1 attendee match, the merge holds a Speakers title, the speakers
        // adapter, a People title and the attendee adapter.
        return runtimeItems.concatWith(attendees).toList().map(list -> {
            MergeAdapter merge = new MergeAdapter();

            for (Pair<String, BaseAdapter> pair : list) {
                BaseAdapter adapter = pair.second;
                if (!adapter.isEmpty()) {
                    merge.addView(generateTitle(pair.first));
                    merge.addAdapter(adapter);
                }
            }

            return merge;
        });
    }

    @OnItemClick(R.id.list)
    protected void onItemClick(int position) {
        // The position indexes the whole merged list, title rows included. The object found is
        // passed on, and handleObjectClick acts only when a detail fragment exists for it.
        Object o = mListView.getAdapter().getItem(position);
        handleObjectClick(o, getBaseActivity());
    }

    /**
     * Nothing happens when Utils finds no detail fragment for the object. Otherwise the activity's
     * content is replaced with that fragment.
     */
    private static void handleObjectClick(Object o, BaseActivity baseActivity) {
        BaseAppFragment details = Utils.getItemDetailsFragment(o);
        if (details != null) {
            baseActivity.switchContent(details);
        }
    }

    @Override
    public String getTitle(Context context) {
        // The title is fixed and does not depend on the context.
        return "Search";
    }
}
