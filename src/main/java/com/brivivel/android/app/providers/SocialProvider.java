/*
 * Client for the server's named RPC methods. Each public method wraps a method name and arguments
 * in an RpcRequest and sends it through a shared path that first gets a device id. That id comes
 * once from shared preferences or, on first use, from a device.register call; the result is cached
 * and stored back to preferences. Every call is signed with "app." plus the app id and sends the
 * API key and an event id. Methods return Observables, and some add analytics side effects or
 * change the reply's shape. The inTransaction helpers group calls into one RPC batch.
 */
package com.brivivel.android.app.providers;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.brivivel.android.app.annotations.ApiKey;
import com.brivivel.android.app.annotations.AppId;
import com.brivivel.android.app.annotations.EventKey;
import com.brivivel.android.app.annotations.ForApplication;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.SocialNetwork;
import com.brivivel.android.app.model.ads.AdsListResponse;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.attendee.AttendeeActivityItemsResponse;
import com.brivivel.android.app.model.attendee.AttendeeListResponse;
import com.brivivel.android.app.model.briefcase.Briefcase;
import com.brivivel.android.app.model.briefcase.BriefcaseListResponse;
import com.brivivel.android.app.model.chat.ChatMessagesResponse;
import com.brivivel.android.app.model.eventbrite.EventbriteAttendee;
import com.brivivel.android.app.model.events.EventResponse;
import com.brivivel.android.app.model.notifications.NotificationListResponse;
import com.brivivel.android.app.model.profile.BadgeListResponse;
import com.brivivel.android.app.model.profile.LoginResponse;
import com.brivivel.android.app.model.profile.Profile;
import com.brivivel.android.app.model.timeline.TimeLineResponse;
import com.brivivel.android.app.model.timeline.TimelineDetails;
import com.brivivel.android.app.model.timeline.recent.RecentNewsListResponse;
import com.brivivel.android.app.model.timeline.recent.RecentTweetsListResponse;
import com.brivivel.android.app.rpc.RpcApiClient;
import com.brivivel.android.app.rpc.RpcRequest;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.util.Arrays;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func0;
import rx.internal.operators.OperatorMap;
import rx.util.async.Async;

import timber.log.Timber;

/**
 * One shared instance, so every caller reuses the same cached device id Observable.
 */
@Singleton
public class SocialProvider {

    @Inject
    Context mContext;
    /**
     * Field-injected after the constructor returns. It is read only inside request lambdas and
     * registerDevice, which run later at subscription time.
     */
    @ApiKey
    @Inject
    protected String mApiKey;
    /**
     * Default event id, sent by every call that goes through registeredRequest.
     */
    @EventKey
    @Inject
    protected String mEventId;
    @Inject
    ObjectMapper mMapper;
    @Inject
    AppMetadataHelper mAppMetadataHelper;
    @Inject
    KeenHelper mKeenHelper;
    private final SharedPreferences mSharedPreferences;
    /**
     * A single editor, kept for the object's lifetime, used only to store the registered device
     * id.
     */
    private final SharedPreferences.Editor mEditor;
    private final RpcApiClient mRpcClient;
    /**
     * Preferences key under which the registered device id is stored and read back.
     */
    public static final String DEVICE_ID = "deviceId";
    /**
     * Cached source of the device id that every registered request flatMaps over. Because of
     * cache(), registration runs at most once per instance, even when many requests subscribe at
     * once.
     */
    private final Observable<String> deviceIDObservable;
    /**
     * Passed as the last argument to every RPC call, including device registration.
     */
    private final String signatureKey;

    @Inject
    public SocialProvider(final @AppId String appId,
                          RpcApiClient rpcApiClient,
                          @ForApplication final SharedPreferences sharedPreferences) {
        mSharedPreferences = sharedPreferences;
        mEditor = mSharedPreferences.edit();
        mRpcClient = rpcApiClient;
        // For example, an app id of "x" gives the signature key "app.x".
        signatureKey = "app." + appId;

        // Async.start reads the preference right away on a background thread. The flatMap and
        // cache stages run only when the first request subscribes, which is after the injected
        // fields used by registerDevice have been set.
        deviceIDObservable =
                Async.start(
                        () -> mSharedPreferences.getString(DEVICE_ID, null)
                ).flatMap(id -> {
                    Observable<String> observable;

                    // no stored id means first app start, then register device
                    if (id != null) {
                        Log.d("social provider", "device id readed from prefs = " + id);

                        observable = Observable.just(id);
                    } else {
                        Log.d("social provider", "registering device");
                        // The new id is written to preferences only after the server returns it. A
                        // failed registration stores nothing, and the cached error reaches every
                        // later subscriber.
                        observable = registerDevice()
                                .doOnNext(loadedId -> Log.d("social provider", "device id registered = " + loadedId))
                                .doOnNext(loadedID ->
                                        mEditor.putString(DEVICE_ID, loadedID).apply()
                                );
                    }

                    return observable;
                }).cache();
    }

    /** Registers this device at the server (returns device id) */
    private Observable<String> registerDevice() {
        // Requires the injected context, so this must not run before field injection.
        TelephonyManager device = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = device.getDeviceId();

        // Sends platform "android", two literal "1" values and the telephony device id. The event
        // id and device id slots are null because the device has no id yet.
        return mRpcClient.call(new RpcRequest("device.register", Arrays.asList("android", "1", "1", deviceId)), mApiKey, null, null, String.class, signatureKey);
    }

    /**
     * Shared path for calls that take an explicit event id: it waits for the device id, then makes
     * the signed call and decodes the reply into klass.
     */
    private <T> Observable<T> registeredEventRequest(RpcRequest request, String eventId, Class<T> klass) {
        return deviceIDObservable.flatMap(deviceId ->
                mRpcClient.call(
                        request,
                        mApiKey,
                        normalizeEventId(eventId),
                        deviceId,
                        klass,
                        signatureKey
                )
        );
    }

    /**
     * Same as registeredEventRequest but always sends the injected default event id.
     */
    private <T> Observable<T> registeredRequest(RpcRequest request, Class<T> klass) {
        return registeredEventRequest(request, mEventId, klass);
    }

    /** device.subscribe */
    public Observable<String> deviceSubscribe(final String registrationId) {
        return registeredRequest(new RpcRequest("device.subscribe", "gcm", registrationId), String.class);
    }

    /** event.list */
    public Observable<EventResponse> eventList() {
        return registeredRequest(new RpcRequest("event.list"), EventResponse.class);
    }

    /** device.login */
    public Observable<LoginResponse> login(SocialNetwork network, String socialNetworkId) {
        return registeredRequest(new RpcRequest("device.login", network, socialNetworkId), LoginResponse.class);
    }

    /** device.loginIntoProfile */
    public Observable<LoginResponse> login(String email, String password) {
        return registeredRequest(new RpcRequest("device.loginIntoProfile", "brivivel", email, password), LoginResponse.class);
    }

    /** device.createProfile */
    public Observable<LoginResponse> register(String email, String password) {
        // The only call passed through RxUtils.explainErrors, which changes how its failures reach
        // the subscriber.
        return RxUtils.explainErrors(registeredRequest(new RpcRequest("device.createProfile", "brivivel", email, password), LoginResponse.class));
    }

    /** profile.connect */
    public Observable<String> profileConnect(SocialNetwork socialNetwork, String key) {
        // The network is sent as its toString() text, whereas login(SocialNetwork, String) passes
        // the enum object itself into the request.
        return registeredRequest(new RpcRequest("profile.connect", socialNetwork.toString(), key), String.class);
    }

    /** profile.connect */
    public Observable<String> profileConnect(String email, String password) {
        return registeredRequest(new RpcRequest("profile.connect", "brivivel", email, password), String.class);
    }

    /** profile.disconnect */
    public Observable<String> profileDisconnect(SocialNetwork socialNetwork, String key) {
        return registeredRequest(new RpcRequest("profile.disconnect", socialNetwork.toString(), key), String.class);
    }

    /** profile.settings */
    public Observable<String> profileSettings(String key, String value) {
        return registeredRequest(new RpcRequest("profile.settings", key, value), String.class);
    }

    /** badge.settings */
    public Observable<String> badgeSettings(String badgeId, String key, boolean value) {
        return registeredRequest(new RpcRequest("badge.settings", badgeId, key, value), String.class);
    }

    /** device.logout */
    public Observable<String> logout() {
        return registeredRequest(new RpcRequest("device.logout"), String.class);
    }

    /** profile.me */
    public Observable<Profile> myProfile() {
        return registeredRequest(new RpcRequest("profile.me"), Profile.class);
    }

    /** badge.list */
    public Observable<BadgeListResponse> badgesList() {
        return registeredRequest(new RpcRequest("badge.list"), BadgeListResponse.class);
    }

    /** badge.new */
    public Observable<String[]> badgeCreate(String name, String icon, String company, String position, String objective) {
        return registeredRequest(new RpcRequest("badge.new", name, icon, company, position, objective), String[].class);
    }

    /** badge.save */
    public Observable<String[]> badgeSave(String badgeId, String badgeRev, String name, String icon, String company, String position, String objective) {
        return registeredRequest(new RpcRequest("badge.save", badgeId, badgeRev, name, icon, company, position, objective), String[].class);
    }

    /** event.checkin */
    public Observable<String[]> checkin(String eventId, String badgeId) {
        return registeredEventRequest(new RpcRequest("event.checkin", badgeId), eventId, String[].class);
    }

    /**
     * Returns the id unchanged. It is the single place every event id passes through before it is
     * sent.
     */
    private String normalizeEventId(String eventId) {
        return eventId;
    }

    /** event.checkout */
    public Observable<String> checkout(String eventId) {
        return registeredEventRequest(new RpcRequest("event.checkout"), eventId, String.class);
    }

    /** attendee.all */
    public Observable<AttendeeListResponse> attendeeAll(String lastRev) {
        // TextUtils.isEmpty treats both null and "" as having no revision, so the request is sent
        // without lastRev.
        return TextUtils.isEmpty(lastRev) ? registeredRequest(new RpcRequest("attendee.all"), AttendeeListResponse.class) :
                registeredRequest(new RpcRequest("attendee.all", lastRev), AttendeeListResponse.class);
    }

    /** attendee.me */
    public Observable<Attendee> attendeeMe() {
        return registeredRequest(new RpcRequest("attendee.me"), Attendee.class);
    }

    /** chat.send */
    public Observable<String[]> chatSend(String badgeFrom, String badgeTo, String message) {
        return registeredRequest(new RpcRequest("chat.send", badgeFrom, badgeTo, message), String[].class);
    }

    /** chat.fetch */
    public Observable<ChatMessagesResponse> chatFetch() {
        return registeredRequest(new RpcRequest("chat.fetch"), ChatMessagesResponse.class);
    }

    /** chat.fetch */
    public Observable<ChatMessagesResponse> chatFetch(String cursor) {
        // A null cursor falls back to the no-argument form, which fetches from the start.
        return (cursor == null) ? chatFetch() : registeredRequest(new RpcRequest("chat.fetch", cursor), ChatMessagesResponse.class);
    }

    /** content.post.create */
    public Observable<String[]> timelineCreatePost(String text) {
        return registeredRequest(new RpcRequest("content.post.create", text), String[].class);
    }

    /** content.photo.create */
    public Observable<String[]> timelineCreatePhoto(String text, String url) {
        return registeredRequest(new RpcRequest("content.photo.create", text, url), String[].class);
    }

    /** timeline.fetch */
    public Observable<TimeLineResponse> timelineFetch(String cursor) {
        // Only null leaves out the cursor argument; an empty string is still sent as a cursor.
        return cursor == null ? registeredRequest(new RpcRequest("timeline.fetch"), TimeLineResponse.class)
                : registeredRequest(new RpcRequest("timeline.fetch", cursor), TimeLineResponse.class);
    }

    /** recent.attendees */
    public Observable<AttendeeListResponse> recentAttendees() {
        return registeredRequest(new RpcRequest("recent.attendees"), AttendeeListResponse.class);
    }

    /** content.like */
    public Observable<String> like(String postId) {
        // Reports a like to analytics with the server's reply string, once per emitted reply and
        // only after the call succeeds.
        return registeredRequest(new RpcRequest("content.like", postId), String.class)
                .doOnNext(mKeenHelper::reportLike);
    }

    /** content.unlike */
    public Observable<String> unlike(String postId) {
        return registeredRequest(new RpcRequest("content.unlike", postId), String.class);
    }

    /** content.post.fetchThread */
    public Observable<TimelineDetails> fetchTimelinePostThread(String threadId) {
        return registeredRequest(new RpcRequest("content.post.fetchThread", threadId), TimelineDetails.class);
    }

    /** content.photo.fetchThread */
    public Observable<TimelineDetails> fetchTimelinePhotoThread(String threadId) {
        return registeredRequest(new RpcRequest("content.photo.fetchThread", threadId), TimelineDetails.class);
    }

    /** content.replyTo */
    public Observable<String[]> replyTo(String postId, String message) {
        // Reports the reply using the first element of the returned id array.
        return registeredRequest(new RpcRequest("content.replyTo", postId, message), String[].class)
                .doOnNext(response -> mKeenHelper.reportReply(response[0]));
    }

    /** content.hide */
    public Observable<String> contentHide(String postId) {
        return registeredRequest(new RpcRequest("content.hide", postId), String.class);
    }

    /** content.unhide */
    public Observable<String> contentUnhide(String postId) {
        return registeredRequest(new RpcRequest("content.unhide", postId), String.class);
    }

    /** content.markAsInappropriate */
    public Observable<String> contentMarkInappropriate(String postId) {
        return registeredRequest(new RpcRequest("content.markAsInappropriate", postId), String.class);
    }

    /** activity.fetch */
    public Observable<AttendeeActivityItemsResponse> activityFetch(String cursor, String attendeeId) {
        // The attendee id is always the first argument, and the cursor, when given, is added after
        // it.
        return cursor == null ? registeredRequest(new RpcRequest("activity.fetch", attendeeId), AttendeeActivityItemsResponse.class)
                : registeredRequest(new RpcRequest("activity.fetch", attendeeId, cursor), AttendeeActivityItemsResponse.class);
    }

    /** attendee.fetch */
    public Observable<Attendee> attendeeFetch(String id) {
        return registeredRequest(new RpcRequest("attendee.fetch", id), Attendee.class);
    }

    /** notify.fetch */
    public Observable<NotificationListResponse> notifyFetch(String cursor) {
        return cursor == null ? registeredRequest(new RpcRequest("notify.fetch"), NotificationListResponse.class)
                : registeredRequest(new RpcRequest("notify.fetch", cursor), NotificationListResponse.class);
    }

    /** briefcase.save */
    public Observable<String[]> briefcaseSave(Briefcase briefcase) {
        return registeredRequest(new RpcRequest("briefcase.save", briefcase), String[].class);
    }

    /** briefcase.sync */
    public Observable<BriefcaseListResponse> briefcaseSync(String lastRev) {
        // Unlike attendeeAll and adsAll, this checks only for null, so an empty lastRev is sent to
        // the server.
        return lastRev == null ? registeredRequest(new RpcRequest("briefcase.sync"), BriefcaseListResponse.class) :
                registeredRequest(new RpcRequest("briefcase.sync", lastRev), BriefcaseListResponse.class);
    }

    /** recent.tweets */
    public Observable<RecentTweetsListResponse> recentTweets() {
        return registeredRequest(new RpcRequest("recent.tweets"), RecentTweetsListResponse.class);
    }

    /** recent.news */
    public Observable<RecentNewsListResponse> recentNews() {
        return registeredRequest(new RpcRequest("recent.news"), RecentNewsListResponse.class);
    }

    /** poll.vote. The position is sent 1-based. */
    public Observable<String[]> vote(String quickPollId, int position) {
        // Rejects negative positions before any request is built, so the exception is thrown to
        // the caller directly rather than through the Observable.
        if (position < 0) throw new IllegalArgumentException("position should >= 0");
        // Converts a 0-based position to the 1-based value the server expects, for example
        // position 2 is sent as 3.
        return registeredRequest(new RpcRequest("poll.vote", quickPollId, position + 1), String[].class);
    }
    /* ]=--> Eventbrite <--=[ */

    /** eventbrite.verifyBarcode */
    public Observable<EventbriteAttendee> eventbriteVerifyBarcode(String barcode, String eventId) {
        // The raw reply is read as a JSON array and reshaped by eventbriteTransformer into a
        // single attendee, or turned into an error.
        return registeredEventRequest(new RpcRequest("eventbrite.verifyBarcode", barcode), eventId, ArrayNode.class)
                .lift(eventbriteTransformer());
    }

    /** eventbrite.verifyOrder */
    public Observable<EventbriteAttendee> eventbriteVerifyOrder(String email, String orderId, String eventId) {
        return registeredEventRequest(new RpcRequest("eventbrite.verifyOrder", email, orderId), eventId, ArrayNode.class)
                .lift(eventbriteTransformer());
    }

    /** eventbrite.checkin */
    public Observable<String[]> eventbriteCheckin(String badgeId, String email, String order, String code, String eventId) {
        // Returns the raw id array with no status check, unlike the two verify calls.
        return registeredEventRequest(new RpcRequest("eventbrite.checkin", badgeId, email, order, code), eventId, String[].class);
    }

    /** account.forgotPassword */
    public Observable<String> profileForgotPassword(String email) {
        return registeredRequest(new RpcRequest("account.forgotPassword", email), String.class);
    }

    /** account.resetPassword */
    public Observable<String> profileResetPassword(String email, String pin, String newPassword) {
        return registeredRequest(new RpcRequest("account.resetPassword", email, pin, newPassword), String.class);
    }

    /* ]=--> Ads <--=[ */

    /** ads.all */
    public Observable<AdsListResponse> adsAll(String lastRev) {
        // As in attendeeAll, null and "" both mean no revision is sent.
        return TextUtils.isEmpty(lastRev) ? registeredRequest(new RpcRequest("ads.all"), AdsListResponse.class) :
                registeredRequest(new RpcRequest("ads.all", lastRev), AdsListResponse.class);
    }

    /**
     * Maps a reply of the form [status, attendee] to an EventbriteAttendee. A status of "verified"
     * or "exists" is always accepted, and "used" is accepted only when the app metadata reports
     * single mode. Any other status becomes an error.
     */
    private Observable.Operator<EventbriteAttendee, ArrayNode> eventbriteTransformer() {
        return new OperatorMap<>(ev -> {
            // path() is used rather than get() so a missing first element gives a missing node
            // instead of null.
            String status = ev.path(0).asText();
            if ("verified".equals(status)
                    || "exists".equals(status)
                    || (mAppMetadataHelper.isSingle() && "used".equals(status))) {
                EventbriteAttendee result;
                try {
                    // Reads the second element of the array as the attendee object.
                    result = mMapper.treeToValue(ev.get(1), EventbriteAttendee.class);
                } catch (Exception e) {
                    Timber.e(e, "eventbrite parse error");
                    // A parse failure is logged and replaced by an empty attendee, so subscribers
                    // get a value, not an error.
                    result = new EventbriteAttendee();
                }
                return result;
            } else {
                // Thrown inside the map function, so OperatorMap turns it into onError with the
                // status text as the message. For example, "used" when not in single mode ends as
                // an error with message "used".
                throw new RuntimeException(status);
            }
        });
    }

    /** wraps the call in RpcClient batch calls (begin/commit) */
    public <T> T inTransaction(final Func0<T> call) {
        // Calls made inside call() join the open batch. The batch is committed whether call()
        // returns or throws, and the returned value is handed back after the commit.
        try {
            mRpcClient.beginBatch();
            return call.call();
        } finally {
            mRpcClient.commitBatch();
        }
    }

    /** wraps the subscription in RpcClient batch calls (begin/commit) */
    public <T> Observable<T> inTransaction(final Observable<T> source) {
        // Deferred: no batch is opened until someone subscribes. Each subscription opens and
        // commits its own batch.
        return Observable.create(
                new Observable.OnSubscribe<T>() {
                    @Override
                    public void call(Subscriber<? super T> subscriber) {
                        // Opened before subscribing, so requests made synchronously during
                        // subscribe() join this batch.
                        mRpcClient.beginBatch();
                        try {
                            // Adding the source subscription to the subscriber ties its
                            // cancellation to unsubscribing from the result.
                            subscriber.add(source.subscribe(subscriber));
                        } finally {
                            // Commits once subscribe() has returned, even if it threw. The
                            // Subscription returned by commitBatch is added to the subscriber, so
                            // it is unsubscribed together with the result.
                            subscriber.add(mRpcClient.commitBatch());
                        }
                    }
                }
        );
    }

}
