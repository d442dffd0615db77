/*
 * Records analytics events to Keen.io. The static initializeKeen sets up the shared client with
 * project keys and global properties, then raises a static flag. Until that succeeds, every report
 * method silently does nothing. Each report method passes a flat list of alternating key and value
 * strings to sendReport. sendReport merges them over per-send defaults (the event id and the
 * stored profile id) and adds the event under the injected appId. The injected fields must be set
 * before any report call, and prefs is read at send time.
 */
package com.brivivel.android.app.keen;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivivel.android.app.R;
import com.brivivel.android.app.annotations.AppId;
import com.brivivel.android.app.annotations.EventId;
import com.brivivel.android.app.annotations.ForApplication;
import com.brivivel.android.app.model.ads.Advertisement;
import com.brivivel.android.app.model.features.base.Feature;

import io.keen.client.android.KeenClient;
import io.keen.client.android.exceptions.KeenException;
import io.keen.client.android.exceptions.KeenInitializationException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class KeenHelper {
    // Report keys
    private static final String ACTION = "action";
    private static final String OBJECT_ID = "objectId";
    private static final String OBJECT_TYPE = "objectType";
    private static final String OWNER = "owner";
    private static final String TARGET = "target";

    // Track if keen is initialized or not
    private static boolean isActive = false;

    /**
     * Must be called before any report counts. On a KeenInitializationException the error is
     * logged and isActive stays false, so later reports are dropped instead of throwing.
     */
    public static void initializeKeen(Context context){
        try {
            KeenClient.initialize(context,
                    context.getString(R.string.keen_project_id),
                    context.getString(R.string.keen_write_key),
                    context.getString(R.string.keen_read_key)
            );

            // The client attaches global properties to every event it adds, so platform and build
            // never need to be passed per report.
            KeenClient.client().setGlobalProperties(new HashMap<String, Object>() {{
                put("platform", "Android");
                put("build", "2.0.55");
            }});

            // Reached only after both the client setup and the global properties succeed.
            isActive = true;
        } catch (KeenInitializationException e) {
            Timber.e(e, "Keen initialization error");
        }
    }

    /**
     * These fields are package-private so the injection adapter can assign them, and they are null
     * until it does.
     */
    @AppId @Inject String appId;
    @EventId @Inject String eventId;
    @Inject @ForApplication SharedPreferences prefs;

    // ---------------------------------------
    // DYNAMIC DEFAULT
    // ---------------------------------------

    private Map<String, Object> getDynamicDefaults() {
        // The capacity of 8 is only a sizing hint. reportAds adds seven pairs to the two defaults,
        // so the map simply grows.
        Map<String, Object> map =  new HashMap<>(8);
        // A null eventId becomes an empty string, so the "event" key is always present.
        map.put("event", (eventId != null ? eventId : ""));
        // The profile id is read on every send, so a profile stored after injection is still
        // picked up.
        map.put("profile", prefs.getString("profileId", ""));
        return map;
    }

    // ---------------------------------------
    // CORE SEND METHOD
    // ---------------------------------------

    private void sendReport(String ... keysAndValues) {
        if (!isActive){
            return;
        }
        Map<String, Object> metrics = getDynamicDefaults();
        // pass metrics
        for (int i = 0; i < keysAndValues.length; i+=2) {
            String key = keysAndValues[i];
            String value = keysAndValues[i + 1];
            // A null key or value drops only its own pair, and alignment holds because i always
            // advances by two. For example, reportAds with no stored deviceId sends no "device"
            // key.
            if (key == null || value == null) {
                continue;
            }
            // A caller pair named "event" or "profile" replaces the default value.
            metrics.put(key, value);
        }
        // send report
        try {
            // appId is used as the event collection name.
            KeenClient.client().addEvent(appId, metrics);
        } catch (KeenException e) {
            Timber.e(e, "Keen.io addEvent error. params: %s", Arrays.toString(keysAndValues));
        }
    }

    // ---------------------------------------
    // SESSIONS
    // ---------------------------------------

    public void reportInstall() {
        sendReport(ACTION, "install");
    }

    public void reportSession() {
        sendReport(ACTION, "session");
    }

    // ---------------------------------------
    // ACTION DETAILS
    // ---------------------------------------

    public void reportFeature(Feature feature) {
        // Feature id and type go in as object id and type. A null value leaves its key out of the
        // event.
        sendReport(ACTION, "root", OBJECT_ID, feature.id, OBJECT_TYPE, feature.type);
    }

    public void reportObjectDetails(String featureId, String objectType, String entityId) {
        // parentId links the detail view back to the feature it was opened from.
        sendReport(ACTION, "details", OBJECT_ID, entityId, OBJECT_TYPE, objectType, "parentId", featureId);
    }

    public void reportFavorite(String sessionId, int timeBefore) {
        // sendReport takes only strings, so the minutes value is converted, for example 15 becomes
        // "15".
        sendReport(ACTION, "favorite", OBJECT_ID, sessionId, "reminder", Integer.toString(timeBefore));
    }

    public void reportProfileCreated() {
        sendReport(ACTION, "profile");
    }

    // ---------------------------------------
    // FEED ACTIONS
    // ---------------------------------------

    public void reportMadePost(String postId) {
        sendReport(ACTION, "post", OBJECT_ID, postId);
    }

    public void reportMadePhoto(String postId) {
        sendReport(ACTION, "photo", OBJECT_ID, postId);
    }

    public void reportChatSend(String postId) {
        sendReport(ACTION, "chat", OBJECT_ID, postId);
    }

    public void reportLike(String postId) {
        sendReport(ACTION, "like", OBJECT_ID, postId);
    }

    public void reportReply(String postId) {
        sendReport(ACTION, "reply", OBJECT_ID, postId);
    }

    // ---------------------------------------
    // CHECKIN
    // ---------------------------------------

    public void reportCheckin(String id, boolean isFirstTime) {
        // Boolean.toString gives "true" or "false", so firstTime arrives as a string.
        sendReport(ACTION, "checkin", OBJECT_ID, id, "firstTime", Boolean.toString(isFirstTime));
    }

    public void reportCheckout(String id) {
        sendReport(ACTION, "checkout", OBJECT_ID, id);
    }

    // ---------------------------------------
    // PROFILE SCREENS
    // ---------------------------------------

    public void reportViewTimeline() {
        // All screen views share the action "view" and differ by target.
        sendReport(ACTION, "view", TARGET, "timeline");
    }

    public void reportViewActivityScreenOf(String profileId) {
        sendReport(ACTION, "view", TARGET, "activity", OWNER, profileId);
    }

    public void reportViewContentScreenOf(String profileId, String objectId) {
        // "content" is used both as the target value and as the key that holds objectId.
        sendReport(ACTION, "view", TARGET, "content", OWNER, profileId, "content", objectId);
    }

    // ---------------------------------------
    // ADVERTISEMENT
    // ---------------------------------------

    public void reportAdsView(Advertisement ad, String attendeeId) {
        // View and action reports differ only in the action string passed to reportAds.
        reportAds(ad, attendeeId, "ads.view");
    }

    public void reportAdsAction(Advertisement ad, String attendeeId) {
        reportAds(ad, attendeeId, "ads.action");
    }

    private void reportAds(Advertisement ad, String attendeeId, String action) {
        // ad.entities and its target must be non-null, since getType is called on them before
        // sendReport can skip anything. The device id from prefs may be null, and then it is
        // omitted.
        sendReport(
                ACTION, action,
                "attendee", attendeeId,
                "device", prefs.getString("deviceId", null),
                "adId", ad.id,
                "adType", ad.type,
                "targetId", ad.targetId,
                "targetType", ad.entities.target.getType()
        );
    }

}
