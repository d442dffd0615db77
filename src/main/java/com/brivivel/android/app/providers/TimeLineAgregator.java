/*
 * Builds one timeline feed, sorted newest first, from several reactive sources. These are server
 * timeline entries whose badges are refreshed from attendee updates, recent attendees, tweets and
 * news, custom items, the current attendee, and advertisements linked to sponsor, exhibitor and
 * session data from the app config. agregate wires these sources with combineLatest, so a fresh
 * sorted list is emitted whenever any source changes; loadNewer pushes into contentUpdates to
 * refetch the recent items. The recent-attendee list is kept in SharedPreferences, and the last
 * recents list is kept in memory, so a new subscription starts with cached data. The static
 * filterHidden drops items that are hidden, unpublished or unresolved before they are shown.
 */
package com.brivivel.android.app.providers;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import com.brivivel.android.app.model.Hidden;
import com.brivivel.android.app.model.ads.AdsTarget;
import com.brivivel.android.app.model.ads.Advertisement;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.briefcase.AdsHideBriefcase;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.guide.list.ExhibitorsFeature;
import com.brivivel.android.app.model.features.guide.list.SponsorsFeature;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.profile.Badge;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.brivivel.android.app.model.timeline.TimeLineDisplayGroup;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.TimeLinePhoto;
import com.brivivel.android.app.model.timeline.TimeLinePost;
import com.brivivel.android.app.model.timeline.UserTimelineContent;
import com.brivivel.android.app.model.timeline.quickpoll.QuickPollTimeLineItem;
import com.brivivel.android.app.model.timeline.recent.RecentAttendeeItem;
import com.brivivel.android.app.model.timeline.recent.RecentItem;
import com.brivivel.android.app.model.timeline.recent.RecentNewsItem;
import com.brivivel.android.app.model.timeline.recent.RecentTwitterItem;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.utils.Utils;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.util.async.Async;

import timber.log.Timber;

/**
 * Being a singleton means every subscriber shares contentUpdates and cacheRecents.
 */
@Singleton
public class TimeLineAgregator {

    /**
     * Preference key under which the filtered recent attendees are saved as JSON;
     * cachedRecentItems reads them back from here.
     */
    public static final String RECENT_ATTENDEES_KEY = "recent_attendees";

    final private HoustonProvider mHoustonProvider;
    final private ReactiveDataFacade mReactiveDataFacade;
    final private SocialProvider mSocialProvider;
    final private TimeLineCustomItemsProvider mCustomItemsProvider;
    final private SharedPreferences mPreferences;
    final private ObjectMapper mMapper;
    final private BriefcaseHelper mBriefcaseHelper;

    /**
     * Each onNext, sent by loadNewer, makes agregate fetch the recent items again; a
     * PublishSubject does not replay, so agregate puts a null first to trigger the first fetch.
     */
    private final PublishSubject<Object> contentUpdates = PublishSubject.create();
    /**
     * Last list of recent items that agregate emitted; while it is still empty, agregate reads the
     * preference cache instead.
     */
    private List<RecentItem> cacheRecents = Collections.emptyList();

    @Inject
    public TimeLineAgregator(HoustonProvider houstonProvider,
                             ReactiveDataFacade reactiveDataFacade,
                             SocialProvider socialProvider,
                             TimeLineCustomItemsProvider customItemsProvider,
                             SharedPreferences preferences,
                             ObjectMapper mapper,
                             BriefcaseHelper briefcaseHelper) {

        mHoustonProvider = houstonProvider;
        mReactiveDataFacade = reactiveDataFacade;
        mSocialProvider = socialProvider;
        mCustomItemsProvider = customItemsProvider;
        mPreferences = preferences;
        mMapper = mapper;
        mBriefcaseHelper = briefcaseHelper;
    }

    /**
     * Nothing is emitted until all five combined sources have emitted at least once; after that,
     * every change on any source yields a newly filtered and sorted list.
     */
    public Observable<List<TimeLineItem>> agregate() {
        // The cached recents are emitted first, then the live stream is concatenated, which
        // refetches whenever social settings change or contentUpdates fires.
        Observable<List<RecentItem>> recentItemsObservable =
                (cacheRecents.isEmpty() ? cachedRecentItems()
                        : Observable.just(cacheRecents))
                        .concatWith(
                Observable.combineLatest(
                        mReactiveDataFacade.getSocialSettings(),
                        Observable.just(null).concatWith(contentUpdates),
                        (socialSettings, o) -> socialSettings)
                        .flatMap(socialSettings -> {
                            // Recent attendees are always fetched; only those with a non-blank
                            // name who are not banned are kept, the kept list is saved to
                            // preferences, and it is wrapped as one RecentAttendeeItem.
                            Observable<RecentItem> mergedRecentItems = mSocialProvider.recentAttendees().flatMap((response) ->
                                    Observable.from(response.items)
                                            .filter((attendee) -> {
                                                final String name = attendee.badge.attrs.name;
                                                // The trim means a name of only spaces, such as "
                                                // ", is rejected.
                                                boolean validName = name != null && !name.trim().equals("");
                                                return validName && !attendee.isBanned();
                                            })
                                            .toList().doOnNext(items -> {
                                                try {
                                                    // apply() writes in the background; if serialization
                                                    // fails, the error is only logged and the list still
                                                    // flows on.
                                                    mPreferences.edit().putString(RECENT_ATTENDEES_KEY, mMapper.writeValueAsString(items)).apply();
                                                } catch (JsonProcessingException e) {
                                                    Timber.e(e, "Unable to save recent attendees");
                                                }
                                            })
                                            .map(items -> new RecentAttendeeItem(items)));

                            // Tweets and news are merged in only when the current social settings
                            // enable them.
                            if (socialSettings.recentTweets) {
                                mergedRecentItems = mergedRecentItems.mergeWith(
                                        mSocialProvider.recentTweets().map(
                                                resp -> new RecentTwitterItem(resp.items)));
                            }

                            if (socialSettings.recentNews) {
                                mergedRecentItems = mergedRecentItems.mergeWith(
                                        mSocialProvider.recentNews().map(
                                                resp -> new RecentNewsItem(resp.items)));
                            }

                            // An error from any merged source ends the merge; the error is
                            // replaced by an empty stream and toList then emits the items already
                            // collected, so the outer stream does not fail.
                            return mSocialProvider.inTransaction(
                                    mergedRecentItems.onErrorResumeNext(throwable -> {
                                        return Observable.empty();// just dismiss this 'source', it's okay
                                    }).toList());
                        }))
                .doOnNext(list -> cacheRecents = list);

        final Observable<List<TimeLineItem>> customItems = mCustomItemsProvider.customItemUpdates();

        // Builds a map from attendee id to badge out of the full attendee list; if an id appears
        // twice, toMap keeps the later badge.
        final Observable<Map<String, Badge>> updatedBadgesObservable =
                mReactiveDataFacade.getAttendeeAllUpdates()
                .doOnNext(x -> Timber.d("Attendee all loaded, ", x))
                .flatMap(
                        list -> Observable.from(list).toMap(attendee -> attendee.id, attendee -> attendee.badge)
                );

        // Because of switchMap, each new badge map drops the previous timeline subscription and
        // subscribes again with the new map.
        final Observable<List<AbstractTimeLineContentItem>> timeline = updatedBadgesObservable
                .switchMap((badgesMap) -> {

                    Timber.d("badges map loaded, map size = ", badgesMap.size());

                    // An attendee whose id is not in the map keeps the badge it already carries.
                    final Func1<Attendee, Badge> f = attendee -> {
                        final Badge badge = badgesMap.get(attendee.id);
                        return badge == null ? attendee.badge : badge;
                    };

                    return mReactiveDataFacade.getTimelineUpdates()
                            .flatMap(list -> Observable.from(list)
                                    .filter(item -> !(item instanceof TimeLinePost)
                                            || Utils.nullSafe(() -> !TextUtils.isEmpty(((TimeLinePost) item).entry.attrs.text.trim()), false))
                                    .doOnNext(item -> {
                                        if (item instanceof UserTimelineContent) {
                                            // replace badge with recent badge
                                            ((UserTimelineContent) item).replaceBadge(f);
                                        }
                                    })
                                    .toList());

                });

        final Observable<Attendee> attendeeObs = mReactiveDataFacade.getMyAttendeeUpdates();



        // publish shares a single config subscription between the two derived maps; zip then pairs
        // the nth target map with the nth session map, and both come from the same config.
        final Observable<Pair<Map<String, AdsTarget>, Map<String, Session>>> sponsorsMap =
                mHoustonProvider.getApplicationConfig().observeOn(Schedulers.computation())
                        .publish(configObservable -> {
                            final Observable<Map<String, AdsTarget>> adsTargetMap =
                                    configObservable.switchMap(config -> {
                                        final List<SponsorsFeature> sponsorFeatures =
                                                config.data.getFeaturesByClass(SponsorsFeature.class);

                                        final List<ExhibitorsFeature> exhibitorsFeatures =
                                                config.data.getFeaturesByClass(ExhibitorsFeature.class);

                                        // Sponsor items come first and exhibitor items after them;
                                        // toMap keys them by id, so an exhibitor with the same id
                                        // as a sponsor replaces it.
                                        return Observable.<AdsTarget>concat(
                                                Observable.from(sponsorFeatures)
                                                        .flatMapIterable(feature -> feature.getItems()),
                                                Observable.from(exhibitorsFeatures)
                                                        .flatMapIterable(feature -> feature.getItems()))
                                                .toMap((sponsor) -> sponsor.getId())
                                                ;
                                    });

                            final Observable<Map<String, Session>> sessionMap =
                                    configObservable.switchMap(config -> {
                                        return
                                                Observable.from(config.data.getFeaturesByClass(ScheduleFeature.class))
                                                        .flatMapIterable(scheduleFeature -> scheduleFeature.days)
                                                        .flatMapIterable(day -> day.sessions)
                                                        .toMap(session -> session.id);
                                    });

                            // Every derived map is produced once per config emission, so the pairs
                            // stay matched to the same config.
                            return Observable
                                    .zip(adsTargetMap, sessionMap, (o, o1) -> Pair.create(o, o1));
                        });


        // Collects the target ids of the AdsHideBriefcase entries; these are compared with ad.id
        // below to mark ads as hidden.
        final Observable<Set<String>> hiddenAdsSet =
                mBriefcaseHelper.getBriefcaseObservable().flatMap(list -> Observable.from(list)
                        .ofType(AdsHideBriefcase.class)
                        .map(adsHide -> adsHide.attrs.targetId)
                        .toList()
                        .map(ids -> new HashSet<>(ids)));

        // The ads are changed in place: each gets its target, its session and its hidden flag from
        // the latest maps every time any of the three sources emits.
        final Observable<List<Advertisement>> adsObs = Observable.combineLatest(sponsorsMap, mReactiveDataFacade.getAdsAllUpdates(),
                hiddenAdsSet, (mapsPair, ads, hiddenIdsSet) -> {

                    final Map<String, AdsTarget> adsTargetMap = mapsPair.first;
                    final Map<String, Session> sessionMap = mapsPair.second;

                    for (Advertisement ad : ads) {
                        AdsTarget adsTarget = adsTargetMap.get(ad.targetId);
                        // A target missing from the map leaves the ad's existing target unchanged.
                        if (adsTarget != null) {
                            ad.entities.target = adsTarget;
                        }

                        // For session ads, the lookup can yield null; filterHidden later drops
                        // session ads whose session is null.
                        if (ad.type.equals("ads.session")) {
                            Session session = sessionMap.get(ad.attrs.sessionId);
                            ad.attrs.session = session;
                        }
                        if (hiddenIdsSet.contains(ad.id)) {
                            ad.hidden.status = true;
                        }
                    }

                    return ads;
                });

        // AgregationBundle::new takes the five latest values in exactly this argument order.
        return Observable.combineLatest(
                timeline.doOnNext(x -> Timber.d("timeline loaded")),
                recentItemsObservable,
                customItems,
                attendeeObs,
                adsObs,
                AgregationBundle::new)
                .flatMap(b -> {

                    // Recent items with no entries are dropped, including the one that
                    // cachedRecentItems builds from an empty cache.
                    final Observable<RecentItem> notEmptyRecents = Observable
                            .from(b.mRecentItems)
                            .filter(i -> i.getItems().size() > 0);

                    // If the current attendee is unknown, "" is used as their id, so an
                    // owner-hidden post is shown only when its owner id equals that id.
                    final Observable<TimeLineItem> filteredTimeline =
                            Observable.from(filterHidden(b.mEntries,
                                    b.mAttendeeMe != null ? b.mAttendeeMe.id : ""));

                    // Sorting compares item2 to item1, which gives descending timestamps; the sort
                    // is stable, so items with equal timestamps keep this concat order: timeline,
                    // recents, ads, custom items.
                    return Observable.concat(
                            filteredTimeline,
                            notEmptyRecents,
                            Observable.from(filterHidden(b.mAdvertisements, null)),
                            Observable.from(b.mCustomItems))
                            .toSortedList((item1, item2) -> item2.getTimeStamp().compareTo(item1.getTimeStamp()));
                });
    }
    
    /**
     * The cached JSON defaults to "[]"; any read or parse failure gives an empty list; the result
     * is always one RecentAttendeeItem inside a one-element list.
     */
    public Observable<List<RecentItem>> cachedRecentItems() {
        // Async.start runs the read on the io scheduler, so it happens off the caller's thread.
        return Async.start(() -> {
                    List<Attendee> cached;
                    try {
                        String cachedAttendee = mPreferences.getString(RECENT_ATTENDEES_KEY, "[]");
                        cached = mMapper.readValue(cachedAttendee,
                                mMapper.getTypeFactory().constructCollectionType(ArrayList.class, Attendee.class));
                    } catch (Exception e) {
                        cached = Collections.emptyList();
                    }

                    return cached;
                }, Schedulers.io()).map(i -> (RecentItem) new RecentAttendeeItem(i))
                .toList();
    }

    /**
     * Asks for the page of 30 entries that comes before lastEntryId.
     */
    public Observable<List<AbstractTimeLineContentItem>> loadOlder(String lastEntryId) {
        return mReactiveDataFacade.updateTimeline(lastEntryId, null, 30);
    }

    public Observable<List<AbstractTimeLineContentItem>> loadNewer(String firstEntryId) {
        // contentUpdates is triggered first so the recents are refetched; the timeline update
        // after firstEntryId has no limit (-1), and an ads refresh failure becomes null so it
        // cannot fail the zip; only the timeline list is returned.
        return (Observable<List<AbstractTimeLineContentItem>>) mSocialProvider.inTransaction(() -> {
            contentUpdates.onNext(null);
            return Observable
                    .zip(mReactiveDataFacade.updateTimeline(null, firstEntryId, -1),
                            mReactiveDataFacade.updateAdsAll().onErrorReturn(throwable -> null),
                            (list, o) -> list);
        });
    }

    public void updateItems(String fromId, String toId) {
        // The limit is -1 (no limit) when both bounds are given, and 30 otherwise; for example,
        // updateItems("a", null) asks for 30.
        final int limit = fromId != null && toId != null ? -1 :
                30;
        mReactiveDataFacade.updateTimeline(fromId, toId, limit);
    }


    /**
     * Returns a new list in the input order; the input list is not changed, although photo groups
     * and the items in it are.
     */
    public static List<TimeLineItem> filterHidden(List<? extends TimeLineItem> all, String myAttendeeId) {

        // An item is visible when it has no hidden data, is not hidden, or was hidden by its owner
        // who is the current attendee; for example, by="owner", ownerId "42" and myAttendeeId "42"
        // is shown, but with myAttendeeId null it is not.
        final Func2<Hidden, String, Boolean> f = (hidden, ownerId) ->
                hidden == null
                        || !hidden.status
                        || ("owner".equals(hidden.by) && ownerId != null && ownerId.equals(myAttendeeId));

        final List<TimeLineItem> result = new ArrayList<>(all.size());
        for (TimeLineItem item : all) {
            if (item instanceof TimeLinePost) {
                final TimeLinePost post = (TimeLinePost) item;
                if (f.call(post.entry.hidden, post.entry.owner.id)) {
                    result.add(item);
                }
            } else if (item instanceof TimeLineDisplayGroup) {
                final TimeLineDisplayGroup group = (TimeLineDisplayGroup) item;
                final List<TimeLinePhoto> photos = group.entry;
                List<TimeLinePhoto> filterResult = new ArrayList<>(photos.size());
                for (TimeLinePhoto photo : photos) {
                    if (f.call(photo.entry.hidden, photo.entry.owner.id)) {
                        filterResult.add(photo);
                    }
                }

                if (filterResult.size() > 0) {
                    group.entry = filterResult;
                    result.add(group);
                }
            } else if (item instanceof QuickPollTimeLineItem) {
                final QuickPollTimeLineItem item1 = (QuickPollTimeLineItem) item;
                // Polls and ads pass a null owner, so they are shown only when they are not hidden
                // at all.
                if (f.call(item1.entry.hidden, null)) {
                    result.add(item);
                }
            } else if (item instanceof Advertisement) {
                final Advertisement ad = (Advertisement) item;
                // A session ad whose session was not resolved in agregate is skipped.
                if ("ads.session".equals(ad.type)) {

                    if (ad.attrs.session == null) {
                        continue;
                    }
                }

                // Ads are skipped unless their publish value is exactly "now".
                if (!"now".equals(ad.publish)) {
                    continue;
                }

                // This drops ads hidden by the server or marked hidden through briefcase entries
                // in agregate.
                if (ad.hidden.status == true) {
                    continue;
                }

                if (f.call(ad.hidden, null)) {
                    result.add(item);
                }
            } else {
                // Any other item type passes through unchanged, with no hidden check.
                result.add(item);
            }
        }

        return result;
    }


     /**
      * Holds one snapshot of the five latest source values for a single pass of filtering and
      * sorting.
      */
     static class AgregationBundle {
        private final List<AbstractTimeLineContentItem> mEntries;
        private final List<RecentItem> mRecentItems;
        private final List<TimeLineItem> mCustomItems;
        private final Attendee mAttendeeMe;
        private final List<Advertisement> mAdvertisements;

        private AgregationBundle(List<AbstractTimeLineContentItem> mEntries, List<RecentItem> mRecentItems,
                                 List<TimeLineItem> mCustomItems,
                                 Attendee mAttendeeMe,
                                 List<Advertisement> advertisements) {

            this.mEntries = mEntries;
            this.mRecentItems = mRecentItems;
            this.mCustomItems = mCustomItems;
            this.mAttendeeMe = mAttendeeMe;
            this.mAdvertisements = advertisements;
        }

    }

}
