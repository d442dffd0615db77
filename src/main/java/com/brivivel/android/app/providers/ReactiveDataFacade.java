/*
 * A singleton facade that registers each cached data set with `ReactivePersistanceEngine` under a
 * string key: profile, events, event cards, attendees, chat, timeline, notifications, badges,
 * settings and ads. Each entry comes with a loader `Observable` and a Jackson `JavaType`. Callers
 * observe an entry through the matching getter, which calls `getUpdatesFor`, and trigger a reload
 * through the matching updater, which calls `update`; the two must use the same key. Many loaders
 * turn a `JsonRpcException` into a null or empty value, while other errors propagate. The attendee
 * and ad lists are fetched from the highest stored rev and merged with the old list.
 * `mGlobalPrefs` is set only after construction, so the constructor must not use it.
 */
package com.brivivel.android.app.providers;

import android.content.SharedPreferences;
import android.util.Pair;

import com.brivivel.android.app.annotations.AppId;
import com.brivivel.android.app.annotations.ForApplication;
import com.brivivel.android.app.model.ads.Advertisement;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.briefcase.ChatClearBriefcase;
import com.brivivel.android.app.model.chat.ChatMessagesResponse;
import com.brivivel.android.app.model.chat.Message;
import com.brivivel.android.app.model.events.Event;
import com.brivivel.android.app.model.events.EventCard;
import com.brivivel.android.app.model.events.EventCardResponse;
import com.brivivel.android.app.model.events.EventResponse;
import com.brivivel.android.app.model.notifications.Notification;
import com.brivivel.android.app.model.notifications.NotificationListResponse;
import com.brivivel.android.app.model.profile.Badge;
import com.brivivel.android.app.model.profile.Profile;
import com.brivivel.android.app.model.requestademo.CommonSettings;
import com.brivivel.android.app.model.requestademo.SocialSettings;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.rest.BuilderClient;
import com.brivivel.android.app.rpc.JsonRpcException;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;

@Singleton
public class ReactiveDataFacade {
    private final SocialProvider mSocialProvider;
    private final HoustonProvider mHoustonProvider;

    /**
     * Filled by field injection after the constructor has run; only `updateProfile` reads it.
     */
    @ForApplication @Inject SharedPreferences mGlobalPrefs;

    private final ReactivePersistanceEngine mReactivePersistanceEngine;
    private final BriefcaseHelper mBriefcaseHelper;
    private final BuilderClient mBuilderClient;
    /**
     * Taken from the injected `ObjectMapper` and used to describe the stored type of each engine
     * entry, including element types of lists.
     */
    private final TypeFactory mTypeFactory;

    protected static final String USER_PROFILE = "user_profile";
    private static final String EVENT_LIST = "event_list";
    protected static final String EVENT_TUPLES = "event_tuples";
    protected static final String TIMELINE = "timeline_2";
    protected static final String CHAT = "chat_4";
    protected static final String ATTENDEE_ALL = "attendee_all";
    protected static final String ATTENDEE_ME = "attendee_me";
    protected static final String NOTIFICATIONS = "notifications";
    private static final String SPONSOR_ADS = "sponsor_ads";
    private static final String BADGES_LIST = "badges_list";

    private static final String SOCIAL_SETTINGS = "social_setings";
    private static final String COMMON_SETTINGS = "common_setings";

    @Inject
    public ReactiveDataFacade(SocialProvider socialProvider,
                              HoustonProvider houstonProvider,
                              final ObjectMapper mapper,
                              final ReactivePersistanceEngine reactivePersistanceEngine,
                              final ItemStreamerProvider itemStreamerProvider,
                              final BriefcaseHelper briefcaseHelper,
                              final BuilderClient builderClient,
                              @AppId String appId) {
        mSocialProvider = socialProvider;
        mHoustonProvider = houstonProvider;
        mReactivePersistanceEngine = reactivePersistanceEngine;
        mBriefcaseHelper = briefcaseHelper;
        mBuilderClient = builderClient;
        mTypeFactory = mapper.getTypeFactory();

        // The profile loader receives the previous profile and an action but uses neither, so
        // every update refetches `myProfile` in full.
        reactivePersistanceEngine.addItem(USER_PROFILE, ((Profile old, Object action) -> mSocialProvider.myProfile().onErrorResumeNext(ex -> {
            // an rpc error yields a null profile
            if (ex instanceof JsonRpcException) {
                return Observable.just((Profile) null);
            }
            return Observable.error(ex);
        })), getSimpleType(Profile.class), true);

        reactivePersistanceEngine.addItem(EVENT_LIST, () -> mSocialProvider.eventList(), getSimpleType(EventResponse.class));
        // Refreshing the tuples first refreshes `EVENT_LIST` through `updateEventList`, takes only
        // its first emission, and then fetches the cards for those events; an `EVENT_LIST` update
        // therefore happens as a side effect.
        reactivePersistanceEngine.addItem(EVENT_TUPLES,
                oldTuples -> updateEventList().first().flatMap(resp -> eventCards(resp.items)),
                mTypeFactory.constructCollectionType(ArrayList.class, EventCardTuple.class));

        //noinspection unchecked
        reactivePersistanceEngine.addItem(ATTENDEE_ME, () -> mSocialProvider.attendeeMe().onErrorResumeNext(ex -> {
            // When the own-attendee lookup fails with an RPC error, the entry becomes null instead
            // of failing the stream.
            if (ex instanceof JsonRpcException) {
                return Observable.just(null);
            }
            return Observable.error(ex);
        }),
                getSimpleType(Attendee.class));

        ReactivePersistanceEngine.Updatable<List<AbstractTimeLineContentItem>, ItemStreamer.LoadAction> timelineUpdatable;
        // The timeline is loaded page by page through an `ItemStreamer` that passes its cursor to
        // `timelineFetch`; `updateTimeline` drives it with a `LoadAction`.
        timelineUpdatable = itemStreamerProvider.createStreamer(cursor -> mSocialProvider.timelineFetch(cursor)).getUpdatable();

        reactivePersistanceEngine.addItem(TIMELINE, timelineUpdatable, mTypeFactory.constructCollectionType(ArrayList.class, AbstractTimeLineContentItem.class));

        final ReactivePersistanceEngine.Updatable<List<Message>, ItemStreamer.LoadAction> chatUpdatable;
        chatUpdatable = itemStreamerProvider
                .createStreamer(cur -> mSocialProvider.chatFetch(cur)
                        .onErrorResumeNext(ex -> {
                            // Chat RPC errors are replaced by an empty response, so a failed page
                            // yields no messages rather than an error.
                            if (ex instanceof JsonRpcException) {
                                return Observable.just(ChatMessagesResponse.empty());
                            }
                            return Observable.error(ex);
                        }))
                .getUpdatable();
        reactivePersistanceEngine.addItem(CHAT, chatUpdatable, mTypeFactory.constructCollectionType(ArrayList.class, Message.class), true);

        // Incremental merge: for example, with stored A(rev "3") and B(rev "5"), lastRev is "5";
        // loading B'(rev "7") and C gives concat [B', C, A, B], and `distinct` by id keeps [B', C,
        // A], so freshly loaded entries win over stored ones with the same id.
        reactivePersistanceEngine.addItem(ATTENDEE_ALL, (List<Attendee> oldAttendee) -> {
            String lastRev = null;
            // With no stored attendees, `lastRev` stays null and is passed to `loadAllAttendee` as
            // is.
            if (oldAttendee != null && oldAttendee.size() != 0) {
                // Revs are compared as strings, so the maximum is the lexicographically greatest
                // rev.
                lastRev = Collections.max(oldAttendee, mAttendeeComparator).rev;
            }
            // A null old list contributes nothing, so only the loaded attendees remain.
            return Observable.concat(loadAllAttendee(lastRev), (oldAttendee != null) ? Observable.from(oldAttendee) : Observable.empty())
                    .distinct(a -> a.id).toList();
        }, mTypeFactory.constructCollectionType(ArrayList.class, Attendee.class));

        final ItemStreamer<Notification, NotificationListResponse> notificationsStreamer;
        notificationsStreamer = itemStreamerProvider.createStreamer(page -> mSocialProvider.notifyFetch(null).onErrorResumeNext(ex -> {
            // Notification RPC errors become an empty response.
            if (ex instanceof JsonRpcException) {
                return Observable.just(NotificationListResponse.empty());
            } else {
                return Observable.error(ex);
            }
        }));

        final ReactivePersistanceEngine.Updatable<List<Notification>, ItemStreamer.LoadAction> notificationsUpdatable;
        notificationsUpdatable = notificationsStreamer.getUpdatable();

        reactivePersistanceEngine.addItem(NOTIFICATIONS, notificationsUpdatable, mTypeFactory.constructCollectionType(ArrayList.class, Notification.class), true);


        // Only the response's `items` are stored, and an RPC error stores an empty list.
        reactivePersistanceEngine.addItem(BADGES_LIST, () -> mSocialProvider.badgesList()
                .map(resp -> resp.items)
                .onErrorResumeNext(ex -> {
                    if(ex instanceof JsonRpcException) {
                        return Observable.just(Collections.emptyList());
                    } else {
                        return Observable.error(ex);
                    }
                }), mTypeFactory.constructCollectionType(ArrayList.class, Badge.class));


        reactivePersistanceEngine.addItem(SOCIAL_SETTINGS, () -> mBuilderClient.socialSettings(appId)
                .map(node -> {
                    SocialSettings s = null;
                    try {
                        s = mapper.treeToValue(node.path("result").path("social_settings"), SocialSettings.class);
                    } catch (JsonProcessingException ignored) {
                    }
                    return s;
                })
                .onErrorReturn((ex) -> new SocialSettings()), mTypeFactory.uncheckedSimpleType(SocialSettings.class));

        // Same extraction under "common_settings", but a stream error yields null here rather than
        // a default object.
        reactivePersistanceEngine.addItem(COMMON_SETTINGS, () -> mBuilderClient.commonSettings(appId)
                .map(node -> {
                    CommonSettings s = null;
                    try {
                        s = mapper.treeToValue(node.path("result").path("common_settings"), CommonSettings.class);
                    } catch (JsonProcessingException ignored) {
                    }
                    return s;
                })
                .onErrorReturn((ex) -> null), mTypeFactory.uncheckedSimpleType(CommonSettings.class));

        // Same incremental rev merge as `ATTENDEE_ALL`, with an inline string comparator on `rev`;
        // a null or empty old list leaves `lastRev` null.
        reactivePersistanceEngine.addItem(SPONSOR_ADS, (List<Advertisement> oldAds) -> {
            String lastRev = null;

            if (oldAds != null && oldAds.size() != 0)
                lastRev = Collections.max(oldAds, (lhs, rhs) -> lhs.rev.compareTo(rhs.rev)).rev;

            return Observable.concat(loadAllAds(lastRev), (oldAds != null) ? Observable.from(oldAds) : Observable.empty())
                    .distinct(a -> a.id).toList();
        }, mTypeFactory.constructCollectionType(ArrayList.class, Advertisement.class));
    }

    // ============
    // user profile
    // ============

    public Observable<Profile> getProfileUpdates() {
        return mReactivePersistanceEngine.getUpdatesFor(USER_PROFILE);
    }

    public Observable<Profile> updateProfile() {
        // Each non-null profile from the update also stores its id under "profileId" in the global
        // preferences; a null profile, such as the one produced by an RPC error, leaves the stored
        // id unchanged.
        return mReactivePersistanceEngine.update(USER_PROFILE).doOnNext((profile) -> {
            if (profile != null) {
                mGlobalPrefs.edit().putString("profileId", ((Profile) profile).id).apply();
            }
        });
    }

    // =========
    // events
    // =========

    public Observable<EventResponse> getEventListUpdates() {
        return mReactivePersistanceEngine.getUpdatesFor(EVENT_LIST);
    }

    /**
     * Also called by the `EVENT_TUPLES` loader, so this update may run without the caller asking
     * for it.
     */
    public Observable<EventResponse> updateEventList() {
        return mReactivePersistanceEngine.update(EVENT_LIST);
    }

    public Observable<List<EventCardTuple>> getEventTuplesListUpdates() {
        return mReactivePersistanceEngine.getUpdatesFor(EVENT_TUPLES);
    }

    public Observable<List<EventCardTuple>> updateEventTuplesList() {
        return mReactivePersistanceEngine.update(EVENT_TUPLES);
    }

    // =======
    // profile
    // =======
    public Observable<Attendee> getMyAttendeeUpdates() {
        return mReactivePersistanceEngine.getUpdatesFor(ATTENDEE_ME);
    }

    public Observable<Attendee> updateMyAttendee() {
        return mReactivePersistanceEngine.update(ATTENDEE_ME);
    }

    public Observable<List<Badge>> getMyBadgesUpdates() {
        return mReactivePersistanceEngine.getUpdatesFor(BADGES_LIST);
    }

    public Observable<Badge> getBadgesUpdates(final String badgeId) {
        // For each emitted list, `single()` emits the one badge with the given id; if no badge
        // matches, or more than one does, the stream ends with an error.
        return getMyBadgesUpdates().flatMap(list ->
                Observable.from(list)
                        .filter(badge -> badge.id.equals(badgeId))
                        .single());
    }
    public Observable<List<Badge>> updateMyBadges() {
        return mReactivePersistanceEngine.update(BADGES_LIST);
    }

    // ========
    // timeline
    // ========

    public Observable<List<AbstractTimeLineContentItem>> getTimelineUpdates() {
        return mReactivePersistanceEngine.getUpdatesFor(TIMELINE);
    }

    public Observable<List<AbstractTimeLineContentItem>>
        updateTimeline(String from, String to, int limit) {
        // `from`, `to` and `limit` are handed to the timeline streamer as a `LoadAction`.
        return mReactivePersistanceEngine
                .update(TIMELINE, new ItemStreamer.LoadAction(from, to, limit));
    }

    // =======
    // chat
    // =======
    public Observable<List<Message>> getConversationUpdates(final String badgeId) {


        // With no clear record for this badge, the cutoff stays "0", so any message whose id
        // compares above "0" as a string passes.
        String clearedMsgId = "0";
        // The cutoff is read once, when this method is called; a conversation cleared later is not
        // seen by the returned `Observable`.
        List<ChatClearBriefcase> cleanedConversations = mBriefcaseHelper.getBriefcasesByType(ChatClearBriefcase.class);
        String tempId;
        // The first briefcase whose badge id matches decides the cutoff.
        for (ChatClearBriefcase briefcase : cleanedConversations) {

            if (briefcase.getBadgeId().equals(badgeId)) {
                // The cleared cutoff is the `version` stored in that briefcase's attrs, and it is
                // compared with message ids as a string.
                tempId = ((ChatClearBriefcase.ChatClearAttrs) briefcase.attrs).version;
                clearedMsgId = tempId;
                break;
            }
        }

        final String finalclearedMsgId = clearedMsgId;

        // only messages of this conversation newer than the last cleared one
        return getChatUpdates().flatMap(list -> Observable.from(list)

                .filter(item -> ((item.entry.fromBadge.id.equals(badgeId) || item.entry.toBadge.id.equals(badgeId)) && finalclearedMsgId.compareTo(item.id) < 0))
                .toList()
        );
    }

    public Observable<List<Message>> getChatUpdates() {
        return mReactivePersistanceEngine.getUpdatesFor(CHAT);
    }

    public Observable<List<Message>> updateChat(String from, String to, int limit) {
        return mReactivePersistanceEngine.update(CHAT, new ItemStreamer.LoadAction(from, to, limit));
    }

    // =======
    // networking
    // =======
    public Observable<Attendee> getAttendeeUpdates(final String attendeeId) {
        return getAttendeeAllUpdates()
                .flatMap(list -> Observable.from(list).first(attendee -> attendee.id.equals(attendeeId)));
    }

    public Observable<List<Attendee>> getAttendeeAllUpdates() {
        return mReactivePersistanceEngine.getUpdatesFor(ATTENDEE_ALL);
    }

    public Observable<List<Attendee>> updateAttendeeAll() {
        return mReactivePersistanceEngine.update(ATTENDEE_ALL);
    }

    // =======
    // ads
    // =======

    public Observable<List<Advertisement>> getAdsAllUpdates() {
        return mReactivePersistanceEngine.getUpdatesFor(SPONSOR_ADS);
    }

    public Observable<List<Advertisement>> updateAdsAll() {
        return mReactivePersistanceEngine.update(SPONSOR_ADS);
    }

    // =======
    // notifications
    // =======

    public Observable<List<Notification>> getNotifications() {

        return mReactivePersistanceEngine.getUpdatesFor(NOTIFICATIONS);
    }

    public Observable<List<Notification>> updateNotifications() {
        return mReactivePersistanceEngine.update(NOTIFICATIONS);
    }

    public Observable<SocialSettings> getSocialSettings() {
        return mReactivePersistanceEngine.getUpdatesFor(SOCIAL_SETTINGS);
    }

    public Observable<SocialSettings> updateSocialSettings() {
        return mReactivePersistanceEngine.update(SOCIAL_SETTINGS);
    }

    // =======
    // common settings
    // =======


    public Observable<CommonSettings> getCommonSettings() {
        return mReactivePersistanceEngine.getUpdatesFor(COMMON_SETTINGS);
    }

    public Observable<CommonSettings> updateCommonSettings() {
        return mReactivePersistanceEngine.update(COMMON_SETTINGS);
    }

    // =======
    // utils
    // =======

    public static class EventCardTuple extends Pair<Event, EventCard> {
        /**
         * Lets Jackson rebuild a tuple from its "first" and "second" properties when the
         * `EVENT_TUPLES` list is deserialized.
         */
        @JsonCreator
        public EventCardTuple(
                @JsonProperty("first") Event first,
                @JsonProperty("second") EventCard second) {
            super(first, second);
        }
    }

    /**
     * Null or empty input returns an empty list without calling `HoustonProvider`. Otherwise each
     * event id is requested with value 0, and the events are indexed by id. Only responses with
     * code 200 and non-null data become tuples, in the response's `keySet` iteration order. If
     * events share an id, the last one wins, and a response id missing from `eventsMap` pairs with
     * a null event.
     */
    public Observable<List<EventCardTuple>> eventCards(final List<Event> events) {
        final Map<String, Event> eventsMap = new HashMap<>();

        return (events == null || events.isEmpty())
                ? Observable.just(Collections.emptyList())
                : mHoustonProvider.eventCards(new HashMap<String, Integer>() {{
                    for (final Event event : events) {
                        put(event.id, 0);
                        eventsMap.put(event.id, event);
                    }
                }})
                .map(response -> {
                    final List<EventCardTuple> tuples = new ArrayList<>();
                    for (final String eId : response.keySet()) {
                        final EventCardResponse eventCardResponse = response.get(eId);
                        if (eventCardResponse.code == 200 && eventCardResponse.data != null) {
                            tuples.add(new EventCardTuple(eventsMap.get(eId), response.get(eId).data));
                        }
                    }

                    return tuples;
                });
    }

    private JavaType getSimpleType(Class<?> clazz) {
        // Builds a type with no type parameters, for entries that hold a single non-generic
        // object.
        return mTypeFactory.constructSimpleType(clazz, new JavaType[0]);
    }

    /**
     * Orders attendees by `rev` as strings; the `ATTENDEE_ALL` loader uses it to pick the highest
     * stored rev.
     */
    private final Comparator<Attendee> mAttendeeComparator = (lhs, rhs) -> lhs.rev.compareTo(rhs.rev);

    private Observable<Attendee> loadAllAttendee(String lastRev) {
        // `loadAllfromLastRev` is given the starting rev, a fetcher that maps each response to its
        // items, and a function that reads an attendee's rev.
        return RxUtils.loadAllfromLastRev(lastRev,
                rev -> mSocialProvider.attendeeAll(rev).map(resp -> resp.items),
                attendee -> attendee.rev);
    }

    private Observable<Advertisement> loadAllAds(String lastRev) {
        // Same pattern as `loadAllAttendee`, using the ads endpoint and each advertisement's rev.
        return RxUtils.loadAllfromLastRev(lastRev,
                rev -> mSocialProvider.adsAll(rev).map(resp -> resp.items),
                advertisement -> advertisement.rev);
    }


}
