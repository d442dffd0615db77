/*
 * Screen that lists every item the user has bookmarked, grouped by feature under a title. onCreate
 * reads the app and event ids from the arguments and injects dependencies from the app's object
 * graph. onViewCreated then combines the app config, the attendee list and the set of bookmarked
 * ids into one stream. Each emission rebuilds the list: getBookmarkedFeatures picks the features
 * that have at least one bookmarked item, getAdapterFor builds a filtered adapter per feature, and
 * fillContent merges titles and adapters into one list or shows the empty view.
 */
package com.brivivel.android.app.fragments.bookmarks;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.brivivel.android.app.BrivivelActivityModule;
import com.brivivel.android.app.BrivivelApplication;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.adapters.AttendeeAdapter;
import com.brivivel.android.app.adapters.base.AbstractCustomViewAdapter;
import com.brivivel.android.app.adapters.base.ImmutableListCustomViewAdapter;
import com.brivivel.android.app.adapters.guide.ExhibitorsAdapter;
import com.brivivel.android.app.adapters.guide.PlacesAdapter;
import com.brivivel.android.app.adapters.guide.SessionsAdapter;
import com.brivivel.android.app.adapters.guide.SpeakersAdapter;
import com.brivivel.android.app.adapters.guide.SponsorsAdapter;
import com.brivivel.android.app.annotations.BriefcaseEventId;
import com.brivivel.android.app.annotations.EventId;
import com.brivivel.android.app.data.Identifiable;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.briefcase.BookmarkableBriefcase;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.config.ConfigDetails;
import com.brivivel.android.app.model.features.BookmarkableFeature;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.guide.MapFeature;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.guide.list.ExhibitorsFeature;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.guide.list.SponsorsFeature;
import com.brivivel.android.app.model.features.items.Exhibitor;
import com.brivivel.android.app.model.features.items.Place;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.model.features.items.Sponsor;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.repository.HelperRepository;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.commonsware.cwac.merge.MergeAdapter;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class BookmarksFragment extends BaseAppFragment {

    private static final String APP_ID = "appId";
    private static final String EVENT_ID = "eventId";

    @BriefcaseEventId @Inject String mBriefcaseEventId;
    @Inject HoustonProvider mHoustonProvider;
    @Inject ReactiveDataFacade mReactiveDataFacade;
    @EventId @Inject String mEventId;
    @Inject AppMetadataHelper mAppMetadataHelper;
    @Inject HelperRepository mHelperRepository;

    @InjectView(R.id.list) ListView mListView;
    @InjectView(R.id.empty) View mEmptyView;
    @InjectView(R.id.long_press_to_bookmark) TextView mLongPressToBookmark;

    private String eventId;
    private String appId;

    /**
     * The ids are stored in the arguments Bundle rather than in fields, so they are restored when
     * the system recreates the fragment; onCreate reads them back.
     */
    public static BookmarksFragment newInstance(String appId, String eventId) {
        BookmarksFragment bookmarksFragment = new BookmarksFragment();
        Bundle b = new Bundle();
        b.putString(EVENT_ID, eventId);
        b.putString(APP_ID, appId);
        bookmarksFragment.setArguments(b);
        return bookmarksFragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_bookmarks;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appId = getArguments().getString(APP_ID);
        eventId = getArguments().getString(EVENT_ID);

        // Injection happens here, before any view callback, because onViewCreated relies on the
        // injected providers and helpers; the graph is the one for appId, extended with a module
        // built from eventId.
        ObjectGraph objectGraph = BrivivelApplication.getApp(getActivity())
                .getObjectGraph(appId)
                .plus(new BrivivelActivityModule(eventId));
        objectGraph.inject(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLongPressToBookmark.setText(Html.fromHtml(getString(R.string.long_press_to_bookmark)));

        // Declared raw so both branches fit; as a result the combined value arrives as Object and
        // is cast in the subscriber, which is what the unchecked suppression covers.
        Observable attendeeObs;
        // no event selected in a multi-event app: no attendees to load
        if (mEventId == null && !mAppMetadataHelper.isSingle()) {
            attendeeObs = Observable.just(Collections.emptyList());
        } else {
            attendeeObs = mReactiveDataFacade.getAttendeeAllUpdates();
        }

        // Only bookmarkable briefcase entries whose hidden flag is not set count. An entry with a
        // null hidden field is treated as visible.
        Observable<Set<String>> briefcaseIds = getBaseActivity().getBriefcaseHelper().getBriefcaseObservable()
                .flatMap(briefcaseItems -> Observable.from(briefcaseItems)
                    .ofType(BookmarkableBriefcase.class)
                    .filter(item -> !item.isBriefcaseHidden())
                    .map(item -> item.getItemId())
                    .toList()
                    .map(ids -> new HashSet<>(ids))
        );

        // combineLatest emits only once all three sources have emitted, then again on each later
        // update of any of them, so the list is rebuilt whenever config, attendees or bookmarks
        // change. Results are moved to the main thread because fillContent touches views, and the
        // subscription is registered with unsubscribeOnDestroyView.
        unsubscribeOnDestroyView(Observable.combineLatest(mHoustonProvider.getApplicationConfig(),
                attendeeObs,
                briefcaseIds,
                BookmarksDataBundle::new)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bundle -> {
                    BookmarksDataBundle dataBundle = (BookmarksDataBundle) bundle;
                    fillContent(dataBundle.config.data, dataBundle.people, dataBundle.briefcaseIds);
                })
        );
    }

    /**
     * Builds a new adapter on every call, so earlier content is replaced rather than appended to.
     */
    private <T extends Feature & BookmarkableFeature> void fillContent(ConfigDetails configDetails,
                                                                       List<Attendee> people,
                                                                       Set<String> briefcaseIds) {
        List<T> features = getBookmarkedFeatures(configDetails, people, briefcaseIds);
        MergeAdapter mergeAdapter = new MergeAdapter();
        for (T feature : features) {
            // The title is added before the adapter is known; getAdapterFor returns null for any
            // bookmarkable feature type it does not recognise.
            mergeAdapter.addView(generateTitle(feature.name));
            AbstractCustomViewAdapter baseAdapter = getAdapterFor(feature, briefcaseIds);

            Utils.nullSafe(() -> {
                baseAdapter.setOnItemClickListener(this::handleItemClick);
                mergeAdapter.addAdapter(baseAdapter);
            });
        }
        mListView.setAdapter(mergeAdapter);
        // Title views count toward getCount, so the list stays visible whenever at least one
        // feature qualified; the count is zero only when no feature has a bookmarked item,
        // including when the config has no features and no attendee is bookmarked.
        if (mergeAdapter.getCount() == 0){
            mEmptyView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The mapping from item to detail fragment is done by Utils.getItemDetailsFragment; a null
     * result means the click does nothing.
     */
    private void handleItemClick(final Object item) {
        final BaseAppFragment fragment = Utils.getItemDetailsFragment(item);

        if (fragment != null) {
            startActivity(ModalEventActivity.intent(getActivity(), appId, eventId, fragment));
        }
    }

    @Override
    protected View generateTitle(String title) {
        // Inflated with the list as parent so layout params are resolved against it, but not
        // attached, because MergeAdapter adds the view itself.
        TextView textView = (TextView) getBaseActivity().getLayoutInflater().inflate(R.layout.title_text_view, mListView, false);
        textView.setText(title);
        return textView;
    }

    /**
     * The result keeps the order of configDetails.features, with the People feature last when it
     * qualifies.
     */
    private <T extends Feature & BookmarkableFeature<?>> List<T> getBookmarkedFeatures(ConfigDetails configDetails,
                                                                                       List<Attendee> people,
                                                                                       Set<String> briefcaseIds) {
        List<Feature> allFeatures;
        if (configDetails.features != null) {
            // Copied so that adding the People feature below does not change the list held by the
            // config.
            allFeatures = new ArrayList<>(configDetails.features);
        } else {
            allFeatures = new ArrayList<>();
        }
        // add fake attendee feature
        allFeatures.add(new FakeAttnedeeFeature(people));

        List<T> resultFeaures = new ArrayList<>();
        for (Feature feature : allFeatures) {
            if (feature instanceof BookmarkableFeature) {
                // Unchecked cast: only the BookmarkableFeature part is checked at runtime, and T
                // is erased.
                T bookmarkableFeature = (T) feature;
                List<? extends Identifiable> items = bookmarkableFeature.getBookmarkableItems();
                // Features whose getBookmarkableItems returns null are skipped entirely.
                if (items != null) {
                    Set<String> itemIds = new HashSet<>(Observable.from(items)
                        .map(item -> ((Identifiable) item).getId())
                        .toList()
                        .toBlocking()
                        .single());

                    // True when no briefcase id is among the feature's item ids. For example, with
                    // item ids {a, b} and briefcase {b, c}, b passes the filter, so isEmpty is
                    // false and the feature is kept; with briefcase {c} the feature would be
                    // dropped.
                    boolean isEmpty = Observable.from(briefcaseIds)
                        .filter(itemIds::contains)
                        .isEmpty()
                        .toBlocking()
                        .single();

                    if (!isEmpty) {
                        resultFeaures.add(bookmarkableFeature);
                    }
                }
            }
        }
        return resultFeaures;
    }

    private AbstractCustomViewAdapter getAdapterFor(BookmarkableFeature feature,
                                                    Set<String> briefcaseIds) {
        // Keeps only items whose id is in briefcaseIds, so each adapter shows just the bookmarked
        // subset of the feature's items.
        List<? extends Identifiable> items = feature.getBookmarkableItems();
        List<? extends Identifiable> filtered = RxUtils.traverse(items,
                observable -> observable.filter(it -> briefcaseIds.contains(it.getId()))
        );

        ImmutableListCustomViewAdapter resultAdapter;
        // The adapter type is chosen by the runtime class of the feature; the casts of filtered
        // rely on each feature type listing items of the matching model class.
        if (feature instanceof  SponsorsFeature) {
            resultAdapter = new SponsorsAdapter(getBaseActivity(), (List<Sponsor>)filtered, mHelperRepository, mBriefcaseEventId);
        } else if (feature instanceof  SpeakersFeature) {
            resultAdapter = new SpeakersAdapter(getBaseActivity(), (List<Speaker>)filtered, mHelperRepository, mBriefcaseEventId);
        } else if (feature instanceof  ExhibitorsFeature) {
            resultAdapter = new ExhibitorsAdapter(getBaseActivity(), (List<Exhibitor>)filtered, mHelperRepository, mBriefcaseEventId);
        } else if (feature instanceof  ScheduleFeature) {
            SessionsAdapter adapter =  new SessionsAdapter(getActivity(),
                    (List<Session>) filtered,
                    mBriefcaseEventId,
                    SessionsAdapter.Mode.BOOKMARKS,
                    mHelperRepository);
            adapter.setOnItemClickListener(item -> handleItemClick((Session)item));
            resultAdapter = adapter;
        } else if (feature instanceof  MapFeature) {
            resultAdapter = new PlacesAdapter(getActivity(), (List<Place>) filtered, mHelperRepository, mBriefcaseEventId);
        } else if (feature instanceof FakeAttnedeeFeature) {
            // Built empty and filled through swap, instead of through the constructor like the
            // other adapters.
            AttendeeAdapter adapter = new AttendeeAdapter(getActivity(), mHelperRepository, mBriefcaseEventId);
            adapter.swap((List<Attendee>) filtered);
            resultAdapter = adapter;
        } else {
            resultAdapter = null;
        }

        return resultAdapter;
    }

    @Override
    public String getTitle(Context context) {
        // Returns the same literal for any context.
        return "Bookmarks";
    }

    /**
     * Wraps the attendee list as a feature so attendees pass through the same filtering and
     * adapter selection as config features; its name becomes the section title.
     */
    private static class FakeAttnedeeFeature extends Feature implements BookmarkableFeature<Attendee> {
        public List<Attendee> attendees;

        private FakeAttnedeeFeature(List<Attendee> attendees) {
            this.attendees = attendees;
            name = "People";
        }

        @Override
        public List<Attendee> getBookmarkableItems() {
            return attendees;
        }
    }

    /**
     * Holds one combineLatest emission; the constructor's parameter order matches the order of the
     * three sources passed to combineLatest.
     */
    static class BookmarksDataBundle {
        private final AppStageConfig config;
        private final List<Attendee> people;
        private final Set<String> briefcaseIds;

        public BookmarksDataBundle(AppStageConfig config, List<Attendee> people, Set<String> briefcaseIds) {
            this.config = config;
            this.people = people;
            this.briefcaseIds = briefcaseIds;
        }
    }
}
