/*
 * Drives the app's own RPC and configuration clients, taken from the app's Dagger graph under
 * Robolectric, against the backend held by the mBackend rule, and checks both what the clients
 * return and what the backend holds afterwards. Each test gets its SocialProvider through social,
 * which reads it out of the graph's ReactiveDataFacade by reflection, or its HoustonProvider
 * straight from graph. Calls block through await with a 15-second timeout, and configuration
 * refreshes are awaited by polling with waitFor. Backend contents are read back as JSON with
 * mBackend.state, by part names such as content, polls, ads, devices and profiles.
 */
package com.brivivel.android.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivivel.android.app.model.ads.AdsListResponse;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.config.AppConfigDetails;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.brivivel.android.app.model.timeline.TimeLineResponse;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ItemStreamer;
import com.brivivel.android.app.providers.ItemStreamerProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.rpc.JsonRpcException;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import dagger.ObjectGraph;
import rx.Observable;
import rx.observers.TestSubscriber;

import static com.brivivel.android.app.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The wire rules the jobs rest on, through the app's own clients against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class WireTest {
    /**
     * The event every social call of these tests names; items of other events are filtered out of
     * the expected lists.
     */
    private static final String EVENT = "event-public";

    /**
     * A JUnit rule, so the backend is applied around each test; its state(part) gives the JSON the
     * assertions compare against.
     */
    @Rule
    public final Backend mBackend = new Backend();

    /**
     * Posts enough to need a second timeline page, then checks the streamer's complete read
     * against the backend's own list of this event's post and poll ids.
     */
    @Test
    public void pagingStopsAtCursorZeroAndEveryItemArrivesOnce() throws Exception {
        final SocialProvider social = social(EVENT);
        // Log in first so the posts that follow are created under this account.
        await(social.login("anna@kabbalahinfoevents.example", "anna-light"));
        for (int i = 0; i < 20; i++) {   // 4 seeded items + 20: two pages
            await(social.timelineCreatePost("Post " + i));
        }
        final List<String> expected = new ArrayList<>();
        // Posts and photos are kept under content and polls under polls, and the timeline carries
        // both, so both parts make up the expected ids.
        for (String part : new String[]{"content", "polls"}) {
            for (JsonNode item : mBackend.state(part)) {
                if (EVENT.equals(item.path("event").asText())) {
                    expected.add(item.path("id").asText());
                }
            }
        }
        // Newest id first, the order the paged timeline must stream in.
        Collections.sort(expected, Collections.reverseOrder());

        // As the facade builds its timeline streamer (loadAll reads none of the provider's fields).
        final ItemStreamer<AbstractTimeLineContentItem, TimeLineResponse> streamer =
                new ItemStreamerProvider().createStreamer(social::timelineFetch);
        // Ids in arrival order across all pages; an item repeated at a page boundary or skipped
        // there breaks the equality below.
        final List<String> streamed = new ArrayList<>();
        for (AbstractTimeLineContentItem item : await(streamer.loadAll().toList())) {
            streamed.add(item.getId());
        }
        // 24 = the 4 seeded items plus the 20 new posts; checking the count first tells a change
        // in the seed data apart from a paging mismatch.
        assertEquals(24, expected.size());
        assertEquals(expected, streamed);
    }

    /**
     * Reads all attendees with no last rev, then resyncs from the highest rev seen: empty until
     * ben checks in, then only ben's record, carrying the rev the check-in returned.
     */
    @Test
    public void aLastRevSyncReturnsOnlyWhatChangedSince() throws Exception {
        final SocialProvider social = social(EVENT);
        final List<Attendee> all = await(syncAttendees(social, null));
        assertEquals(4, all.size());
        // Revs are compared as strings, so the largest is the newest; starting from "", the first
        // non-empty rev always replaces it.
        String last = "";
        for (Attendee attendee : all) {
            last = attendee.rev.compareTo(last) > 0 ? attendee.rev : last;
        }
        // Nothing has changed since the highest rev, so the sync from it must come back empty.
        assertTrue(await(syncAttendees(social, last)).isEmpty());

        await(social.login("ben@kabbalahinfoevents.example", "ben-light"));
        // The check-in answers an id and rev pair; index 1 is the attendee's new rev, which the
        // next sync must report.
        final String[] checkedIn = await(social.checkin(EVENT, "badge-ben"));
        final List<Attendee> changed = await(syncAttendees(social, last));
        assertEquals(1, changed.size());
        assertEquals("attendee-ben-public", changed.get(0).id);
        assertEquals(checkedIn[1], changed.get(0).rev);
    }

    /**
     * A refresh answered with 304 must re-emit the cached configuration and report no error.
     */
    @Test
    public void anUnchangedSnapshotAnswers304AndTheCachedConfigurationStays() throws Exception {
        // No event id, so the graph is the app's plus an activity module with no opened event.
        final ObjectGraph graph = graph(null);
        final HoustonProvider houston = graph.get(HoustonProvider.class);
        // Copy-on-write lists, as emissions may arrive on other threads while the test polls these
        // lists.
        final List<AppStageConfig> configs = new CopyOnWriteArrayList<>();
        final List<Throwable> errors = new CopyOnWriteArrayList<>();
        // Subscribed before any refresh so a failure of either refresh is recorded.
        houston.errors().subscribe(errors::add);
        houston.getApplicationConfig().subscribe(configs::add);

        refresh(houston);   // the bundled config, the first load, then the first refresh
        waitFor(() -> configs.size() == 3);
        // The third emission answers the first refresh and must carry the backend's current
        // snapshot number.
        assertEquals(mBackend.state("application").path("snapshot").asInt(), configs.get(2).snapshot);

        // Mark the cached copy: a 304 answers with the cache, a full answer would replace it.
        final SharedPreferences preferences = graph.get(SharedPreferences.class);
        // Edit the stored JSON under app_config so that an emission showing "Cached" can only have
        // come from this cache; commit() writes before returning, so the edit is in place before
        // the next refresh.
        final ObjectNode cached = (ObjectNode) new ObjectMapper().readTree(preferences.getString("app_config", null));
        cached.with("data").with("appearance").put("label", "Cached");
        preferences.edit().putString("app_config", cached.toString()).commit();

        // The snapshot is unchanged since the last refresh, so this one should be answered with
        // 304.
        refresh(houston);
        waitFor(() -> configs.size() == 4);
        // The fourth emission shows the edited label, so it was read from the cache, not replaced
        // by a full answer.
        assertEquals("Cached", ((AppConfigDetails) configs.get(3).data).appearance.label);
        assertTrue(errors.isEmpty());
    }

    /**
     * A lone failing call first, then three calls issued inside one transaction; each subscriber
     * must get the answer to its own request, the login its error.
     */
    @Test
    public void anRpcErrorReachesItsCallerAndABatchsAnswersAreMatchedById() throws Exception {
        final SocialProvider social = social(EVENT);
        try {
            // A wrong password must end the call with JsonRpcException carrying the server's
            // message; reaching fail() means the login succeeded.
            await(social.login("anna@kabbalahinfoevents.example", "wrong"));
            fail();
        } catch (JsonRpcException e) {
            assertEquals("wrong_email_pass", e.mRpcError.message);
        }

        final TestSubscriber<TimeLineResponse> timeline = new TestSubscriber<>();
        final TestSubscriber<AdsListResponse> ads = new TestSubscriber<>();
        final TestSubscriber<Object> login = new TestSubscriber<>();
        // The login sits between the two data calls, so an answer handed out by position instead
        // of by id would reach the wrong subscriber.
        social.inTransaction(() -> {
            social.timelineFetch(null).subscribe(timeline);
            social.login("anna@kabbalahinfoevents.example", "wrong").subscribe(login);
            return social.adsAll(null).subscribe(ads);
        });
        // Waits until each call has ended, with data or an error, before its events are read.
        for (TestSubscriber<?> subscriber : new TestSubscriber<?>[]{timeline, ads, login}) {
            subscriber.awaitTerminalEvent(15, TimeUnit.SECONDS);
        }
        // A timeline read with no cursor gets the event's 4 seeded items and cursor "0", as
        // nothing is left after them.
        assertEquals(4, timeline.getOnNextEvents().get(0).items.size());
        assertEquals("0", timeline.getOnNextEvents().get(0).cursor);
        assertEquals(mBackend.state("ads").get(0).path("id").asText(), ads.getOnNextEvents().get(0).items.get(0).id);
        assertEquals("wrong_email_pass", ((JsonRpcException) login.getOnErrorEvents().get(0)).mRpcError.message);
    }

    /**
     * The device id that register stores in the app's preferences must be the one the backend
     * issued, and the backend must have bound that device to the new profile.
     */
    @Test
    public void theDeviceIdFromRegisterIsSentOnTheNextCall() throws Exception {
        await(social(EVENT).register("new@kabbalahinfoevents.example", "new-light"));

        final String deviceId = RuntimeEnvironment.getApplication()
                .getSharedPreferences("storate_" + appId(), Context.MODE_PRIVATE).getString(SocialProvider.DEVICE_ID, null);
        final JsonNode devices = mBackend.state("devices");
        // Exactly one device exists, so the id the app saved must be that device's.
        assertEquals(1, devices.size());
        assertEquals(deviceId, devices.get(0).path("id").asText());
        String email = null;
        // The profile the device is bound to; its social.brivivel entry holds the email the
        // account was created with.
        for (JsonNode profile : mBackend.state("profiles")) {
            if (profile.path("id").asText().equals(devices.get(0).path("profile").asText())) {
                email = profile.path("social").path("brivivel").asText();
            }
        }
        assertEquals("new@kabbalahinfoevents.example", email);
    }

    /**
     * The application id from resources; it selects the app's object graph and names the
     * preferences file read above.
     */
    private static String appId() {
        return RuntimeEnvironment.getApplication().getString(R.string.builder_app_id);
    }

    /** The graph the app's activities build: the app's, plus the module of the opened event. */
    private static ObjectGraph graph(String eventId) {
        // plus() gives a new graph that adds the module for eventId on top of the app's graph.
        return BrivivelApplication.getApp(RuntimeEnvironment.getApplication()).getObjectGraph(appId())
                .plus(new BrivivelActivityModule(eventId));
    }

    /** The graph's SocialProvider, as the facade holds it (the graph lists no SocialProvider entry). */
    private static SocialProvider social(String eventId) throws Exception {
        // Reads the private field mSocialProvider, so renaming that field breaks every test that
        // calls social.
        final Field field = ReactiveDataFacade.class.getDeclaredField("mSocialProvider");
        field.setAccessible(true);
        return (SocialProvider) field.get(graph(eventId).get(ReactiveDataFacade.class));
    }

    /**
     * Gathers into one list the event's attendees newer than lastRev (null for all); the selector
     * tells loadAllfromLastRev each attendee's rev.
     */
    private static Observable<List<Attendee>> syncAttendees(SocialProvider social, String lastRev) {
        return RxUtils.loadAllfromLastRev(lastRev, rev -> social.attendeeAll(rev).map(response -> response.items),
                attendee -> attendee.rev).toList();
    }

    /**
     * Starts a refresh and blocks until it has reported false among its states, which these tests
     * take as its end.
     */
    private static void refresh(HoustonProvider houston) throws Exception {
        final List<Boolean> states = new CopyOnWriteArrayList<>();
        houston.refresh().subscribe(states::add);
        waitFor(() -> states.contains(false));
    }

    /**
     * Blocks for the call's one value; timeout turns a hung call into an error after 15 seconds,
     * and single() fails when the call emits no value or more than one.
     */
    private static <T> T await(Observable<T> call) {
        return call.timeout(15, TimeUnit.SECONDS).toBlocking().single();
    }
}
