/*
 * Tests the shell around the events: drawer navigation and the back button, the demo request form
 * under the drawer footer, push registration and notifications, and analytics and crash reports.
 * What the app sent is read back from the backend rule's stored state. To make the backend queue
 * pushes, the test makes raw JSON-RPC calls as other devices. A push is delivered by broadcasting
 * the receive intent and then starting the service that Robolectric recorded. A notification is
 * tapped by sending its PendingIntent and building the activity it started. Work is asynchronous
 * throughout, so helpers poll with waitFor.
 */
package com.brivivel.android.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.fragments.AttendeeFragment;
import com.brivivel.android.app.fragments.ChatFragment;
import com.brivivel.android.app.fragments.EventsListFragment;
import com.brivivel.android.app.fragments.LoginFragment;
import com.brivivel.android.app.fragments.PostDetailsFragment;
import com.brivivel.android.app.fragments.PoweredByBrivivelFragment;
import com.brivivel.android.app.fragments.RequestADemoFragment;
import com.brivivel.android.app.fragments.TimeLineFragment;
import com.brivivel.android.app.fragments.profile.SignupStep1Fragment;
import com.brivivel.android.app.gcm.GcmIntentService;
import com.brivivel.android.app.gcm.GcmUtils;
import com.brivivel.android.app.model.features.base.Feature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.gms.common.GooglePlayServicesUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import crittercism.android.az;
import timber.log.Timber;

import static com.brivivel.android.app.Screens.openApp;
import static com.brivivel.android.app.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs on the JVM with Android shadows; each test gets a new backend through the rule.
 */
@RunWith(RobolectricTestRunner.class)
public class HostTest {
    @Rule
    public final Backend mBackend = new Backend();

    @Test
    public void job3_theDrawerOpensEachEntryAndBackExitsAnEventAtOnceButTheAppOnASecondPress() throws Exception {
        final MainActivity main = openApp();
        // openApp leaves the gate alert as the latest; drawer navigation must not show another,
        // which the loop checks with assertSame.
        final AlertDialog gate = ShadowAlertDialog.getLatestAlertDialog();
        // Drawer names and screen class names match by index; the last three entries all use a
        // PagerFragment.
        final List<String> names = Arrays.asList("Events", "Enter Code", "Schedule", "Speakers", "Sponsors",
                "Exhibitors", "Map", "About", "Website", "News", "Twitter", "Exhibit Map");
        final List<String> screens = Arrays.asList("EventsListFragment", "EventCodeFragment", "ScheduleRootFragment",
                "SpeakersFragment", "SponsorsFragment", "ExhibitorsFragment", "MapFragment", "AboutListFragment",
                "WebViewFeatureFragment", "PagerFragment", "PagerFragment", "PagerFragment");
        // The drawer fills asynchronously, so this waits until it lists exactly these entries in
        // this order.
        waitFor(() -> names.equals(entries(drawerList(main))));
        for (int i = 0; i < names.size(); i++) {
            final String screen = screens.get(i);
            tap(drawerList(main), i);
            waitFor(() -> shows(main, screen));
            assertSame(gate, ShadowAlertDialog.getLatestAlertDialog());
            // Each entry replaces the content instead of adding to the back stack, so the count
            // stays zero.
            assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        }
        // The action bar takes the title of the last entry opened.
        assertEquals("Exhibit Map", main.getSupportActionBar().getTitle());

        logIn(main, "anna");
        // An event opens in its own MainActivity, whose drawer starts with Timeline and People in
        // place of Events and Enter Code.
        final MainActivity event = openEvent(main, "Winter Convention 2026");
        assertEquals(Arrays.asList("Timeline", "People", "Schedule", "Speakers", "Sponsors", "Exhibitors", "Map",
                "About", "Website", "News", "Twitter", "Exhibit Map"), entries(drawerList(event)));
        tap(drawerList(event), 1);
        waitFor(() -> shows(event, AttendeeFragment.class.getSimpleName()));
        tap(drawerList(event), 0);
        waitFor(() -> shows(event, TimeLineFragment.class.getSimpleName()));
        event.onBackPressed();
        // Back in an event finishes its activity at once, even after moving between entries.
        assertTrue(event.isFinishing());

        main.onBackPressed();
        // The first back on the main screen only shows a toast.
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Idling past the wait makes the earlier press no longer count, so the next press shows a
        // second toast instead of exiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // A third press, soon after the second, finishes the activity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void job43_requestADemoFromThePoweredByFooter() throws Exception {
        final RequestADemoFragment form = openRequestADemo(openApp());
        type(form, R.id.name_edit_text, "Rivka Levi");
        type(form, R.id.email_edit_text, "rivka@example.org");
        type(form, R.id.phone_edit_text, "+972 3 555 0101");
        form.getView().findViewById(R.id.submit_button).performClick();

        waitFor(() -> form.getView().findViewById(R.id.success_container).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, form.getView().findViewById(R.id.form_container).getVisibility());
        assertTrue(Screens.texts(form.getView()).contains("Thank you! We will contact you soon."));
        final JsonNode lead = mBackend.state("leads").get(0);
        // The form has no company field filled, so the stored lead has an empty company.
        assertEquals(Arrays.asList("Rivka Levi", "rivka@example.org", "", "+972 3 555 0101"), Arrays.asList(
                lead.get("name").asText(), lead.get("email").asText(), lead.get("company").asText(), lead.get("phone").asText()));
    }

    @Test
    public void requestADemoAsksForTheNameAndEmailAndKeepsTheFormOnAnError() throws Exception {
        final RequestADemoFragment form = openRequestADemo(openApp());
        final View submit = form.getView().findViewById(R.id.submit_button);
        submit.performClick();
        // Validation checks the name first, then the email, and shows one alert for each missing
        // field.
        assertEquals("Please enter your name.", alert());
        type(form, R.id.name_edit_text, "Rivka Levi");
        submit.performClick();
        assertEquals("Please enter email.", alert());
        // Failed validation never reaches the backend.
        assertEquals(0, mBackend.state("leads").size());

        type(form, R.id.email_edit_text, "rivka@example.org");
        // With the backend gone, the submit fails and the form must stay as typed.
        mBackend.stop();
        submit.performClick();
        waitFor(() -> "Error".equals(alert()));
        assertEquals(View.VISIBLE, form.getView().findViewById(R.id.form_container).getVisibility());
        assertEquals(View.GONE, form.getView().findViewById(R.id.success_container).getVisibility());
        assertEquals(Arrays.asList("Rivka Levi", "rivka@example.org"), Arrays.asList(
                text(form, R.id.name_edit_text), text(form, R.id.email_edit_text)));
    }

    @Test
    public void job44_pushesRegisterAndTheirNotificationsOpenTheStoryTheChatAndTheMainScreen() throws Exception {
        // Must run before the app opens, so that the app finds Play services at start and
        // registers for pushes.
        installPlayServices();
        final MainActivity main = openApp();
        // The registration id the test expects, built from the sender id and the package name; the
        // app stores it in preferences and sends it to the backend.
        final String registrationId = "gcm-" + GcmUtils.SENDER_ID + "-" + main.getPackageName();
        waitFor(() -> registrationId.equals(PreferenceManager.getDefaultSharedPreferences(main)
                .getString(GcmUtils.PROPERTY_REG_ID, null)));
        assertEquals(registrationId, mBackend.state("devices").get(0).get("gcm").asText());
        logIn(main, "anna");

        // Ben, on his own device, writes to Anna and comments on her post: the backend queues a push for each.
        final String ben = rpc(null, null, "device.register", "android", "1", "1", null).asText();
        rpc(ben, null, "device.loginIntoProfile", "brivivel", "ben@kabbalahinfoevents.example", "ben-light");
        rpc(ben, null, "chat.send", "badge-ben", "badge-anna", "Shall we sit together?");
        String post = null;
        // Keeps the id of the last stored content owned by the logged-in user's public attendee;
        // post stays null if there is none.
        for (JsonNode content : mBackend.state("content")) {
            post = "attendee-anna-public".equals(content.get("owner").asText()) ? content.get("id").asText() : post;
        }
        rpc(ben, "event-public", "content.replyTo", post, "Glad to be here!");
        final JsonNode outbox = mBackend.state("outbox");
        // Outbox index 0 is the chat, 1 is the comment reply, and both target the app's
        // registration id.
        assertEquals(registrationId, outbox.get(1).get("devices").get(0).get("registrationId").asText());

        // Dana writes to Anna too; Ben's notification still opens Ben's conversation.
        final String dana = rpc(null, null, "device.register", "android", "1", "1", null).asText();
        rpc(dana, null, "device.loginIntoProfile", "brivivel", "dana@kabbalahinfoevents.example", "dana-light");
        rpc(dana, null, "chat.send", "badge-dana", "badge-anna", "See you at the lecture.");

        // Chat notifications are tagged with the sender's badge and share one id.
        final Notification chat = deliver(main, outbox.get(0).get("data"), "badge-ben", GcmIntentService.CHAT_NOTIFICATION_ID);
        assertEquals("Ben Mizrahi", shadowOf(chat).getContentTitle());
        assertEquals("2 new messages", shadowOf(chat).getContentText());
        // The outbox is read again because the earlier snapshot was taken before the second
        // sender's chat was queued at index 2.
        deliver(main, mBackend.state("outbox").get(2).get("data"), "badge-dana", GcmIntentService.CHAT_NOTIFICATION_ID);
        // Despite the later chat from another sender, the first notification still opens its own
        // sender's conversation.
        assertEquals("Ben Mizrahi", ((ChatFragment) tap(main, chat)).getTitle(main));

        // The reply push's notify field is the tag that its notification is posted under.
        final String reply = outbox.get(1).get("data").get("notify").asText();
        final Notification story = deliver(main, outbox.get(1).get("data"), reply, GcmIntentService.ANNOUNCEMENT_NOTIFICATION_ID);
        assertEquals("Ben Mizrahi commented your post", shadowOf(story).getContentText());
        assertTrue(tap(main, story) instanceof PostDetailsFragment);

        final JsonNode doors = mBackend.state("announcements").get(0);
        // Builds an announcement push by hand from the first stored announcement's id and text.
        final ObjectNode announcement = new ObjectMapper().createObjectNode()
                .put("announcement", doors.get("id").asText()).put("message", doors.get("text").asText());
        final Notification news = deliver(main, announcement, doors.get("id").asText(), GcmIntentService.ANNOUNCEMENT_NOTIFICATION_ID);
        assertEquals("Doors open at 8:30. Coffee is served in the lobby.", shadowOf(news).getContentText());
        // Tapping an announcement opens the events list.
        assertTrue(tap(main, news) instanceof EventsListFragment);
    }

    @Test
    public void job45_reportsReachKeenWithTheEventAndProfileAndErrorsReachCrittercism() throws Exception {
        final MainActivity main = openApp();
        // The install report carries no event and no profile, so both are matched as empty
        // strings.
        waitFor(() -> keen("install", "", "").size() == 1);
        logIn(main, "anna");
        final MainActivity event = openEvent(main, "Winter Convention 2026");
        waitFor(() -> keen("view", "event-public", "profile-anna").size() == 1);
        // Index 2 of the event's drawer is Schedule, which sends the root report checked below.
        tap(drawerList(event), 2);
        waitFor(() -> keen("root", "event-public", "profile-anna").size() == 1);
        final JsonNode root = keen("root", "event-public", "profile-anna").get(0);
        assertEquals(Arrays.asList("feature-schedule", "feature-schedule", "Android", "2.0.55"), Arrays.asList(
                root.get("objectId").asText(), root.get("objectType").asText(), root.get("platform").asText(), root.get("build").asText()));

        // What every device has and Robolectric lacks: the sticky battery status the agent reads for a report.
        main.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // nanoTime makes the reason unique, so a report already on disk from an earlier test
        // cannot match.
        final String reason = "push lost " + System.nanoTime();
        Timber.e(new IllegalStateException(reason), "while handling a push");
        // The agent is one per process: its files are those of the application it started with.
        final File store = new File(az.A().c.getFilesDir(), "com.crittercism");
        // Polls the report files until one holds this reason, the exception class and the log
        // message.
        waitFor(() -> recorded(store).stream().anyMatch(report -> report.contains("\"exception_reason\":\"" + reason + "\"")
                && report.contains("\"exception_name\":\"java.lang.IllegalStateException\"")
                && report.contains("[\"while handling a push\"")));
    }

    /** The drawer's list (Robolectric draws nothing, so the drawer never slides open; its rows are there). */
    private static ListView drawerList(MainActivity main) throws Exception {
        // The left menu fragment is found by tag; its list fills asynchronously.
        final ListView menu = (ListView) main.getSupportFragmentManager().findFragmentByTag("left_menu")
                .getView().findViewById(R.id.menu_list_view);
        waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getCount() > 0);
        return menu;
    }

    private static List<String> entries(ListView menu) {
        final List<String> names = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Only Feature rows are entries; header rows and checked-in event rows are skipped.
            if (menu.getAdapter().getItem(i) instanceof Feature) {
                names.add(((Feature) menu.getAdapter().getItem(i)).name);
            }
        }
        return names;
    }

    private static void tap(ListView list, int position) {
        // The adapter builds the view, and its click goes through the list's item listener, as a
        // tap would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    private static Fragment content(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static boolean shows(FragmentActivity activity, String screen) {
        // Compares simple class names so screens can be named without importing their classes.
        return content(activity) != null && content(activity).isResumed()
                && content(activity).getClass().getSimpleName().equals(screen);
    }

    /** Signs in from the drawer's "Create profile" panel with a seeded user's email and password. */
    private void logIn(MainActivity main, String name) throws Exception {
        // Opens signup from the drawer panel, then switches to login with the seeded email and
        // password.
        main.getSupportFragmentManager().findFragmentByTag("left_menu").getView().findViewById(R.id.create_account_layout).performClick();
        waitFor(() -> content(main) instanceof SignupStep1Fragment && content(main).isResumed());
        content(main).getView().findViewById(R.id.already_have_a_profile_button).performClick();
        waitFor(() -> content(main) instanceof LoginFragment && content(main).isResumed());
        type(content(main), R.id.email_edit_text, name + "@kabbalahinfoevents.example");
        type(content(main), R.id.password_edit_text, name + "-light");
        content(main).getView().findViewById(R.id.sign_up_button).performClick();
        // Done once the backend's first device record carries this profile.
        waitFor(() -> ("profile-" + name).equals(mBackend.state("devices").get(0).path("profile").asText()));
    }

    /** Taps the checked-in event in the drawer and returns the event's main screen once its timeline shows. */
    private static MainActivity openEvent(MainActivity main, String name) throws Exception {
        final ListView menu = drawerList(main);
        waitFor(() -> row(menu, name) >= 0);
        tap(menu, row(menu, name));
        // The event's activity is built from the intent the drawer tap started.
        final MainActivity event = Robolectric.buildActivity(MainActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> shows(event, TimeLineFragment.class.getSimpleName()));
        return event;
    }

    private static int row(ListView menu, String event) {
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Checked-in events appear in the drawer as Pair items whose second value prints as
            // the event name.
            if (menu.getAdapter().getItem(i) instanceof Pair && event.equals(((Pair<?, ?>) menu.getAdapter().getItem(i)).second.toString())) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the drawer's "Powered by" footer, then the vendor page's "Request a demo" button. */
    private static RequestADemoFragment openRequestADemo(MainActivity main) throws Exception {
        final View footer = main.getSupportFragmentManager().findFragmentByTag("left_menu").getView()
                .findViewById(R.id.powered_by_brivivel_container);
        // The footer shows only after the config loads.
        waitFor(() -> footer.getVisibility() == View.VISIBLE);
        footer.performClick();
        waitFor(() -> content(main) instanceof PoweredByBrivivelFragment && content(main).isResumed());
        // The vendor page's first button is "Request a demo".
        Screens.find(content(main).getView(), Button.class).get(0).performClick();
        waitFor(() -> content(main) instanceof RequestADemoFragment && content(main).isResumed());
        assertEquals("About this App", main.getSupportActionBar().getTitle());
        return (RequestADemoFragment) content(main);
    }

    private static void type(Fragment fragment, int field, String text) {
        ((TextView) fragment.getView().findViewById(field)).setText(text);
    }

    private static String text(Fragment fragment, int field) {
        return ((TextView) fragment.getView().findViewById(field)).getText().toString();
    }

    /** The message of the alert on screen, if one shows. */
    private static String alert() {
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Unlike EventsTest's helper, this counts only an alert that is still showing; otherwise
        // it returns null.
        return dialog != null && dialog.isShowing() ? String.valueOf(shadowOf(dialog).getMessage()) : null;
    }

    /** As on a device with Google Play: the Play Store and Play services, signed with Google's key, as new as the library asks. */
    private static void installPlayServices() throws Exception {
        // Reads the first key from a static array in the Play services library and uses its bytes
        // as the signature, so the packages installed below pass the library's signature check.
        final Field keys = Class.forName("com.google.android.gms.common.zzd$zzd").getDeclaredField("zzafK");
        final Method bytes = Class.forName("com.google.android.gms.common.zzd$zza").getDeclaredMethod("getBytes");
        keys.setAccessible(true);
        bytes.setAccessible(true);
        final Signature google = new Signature((byte[]) bytes.invoke(((Object[]) keys.get(null))[0]));
        for (String name : new String[]{"com.android.vending", "com.google.android.gms"}) {
            final PackageInfo info = new PackageInfo();
            info.packageName = name;
            // The version code is the one the library requires, so it does not treat the packages
            // as outdated.
            info.versionCode = GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            info.signatures = new Signature[]{google};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.enabled = true;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    /** Delivers a push as Android does: the GCM broadcast to the app's receiver, which starts the service. */
    private static Notification deliver(MainActivity main, JsonNode data, String tag, int id) throws Exception {
        // The receive action with the package as its category reaches the app's receiver; each
        // data field becomes a text extra.
        final Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(main.getPackageName());
        data.fields().forEachRemaining(field -> push.putExtra(field.getKey(), field.getValue().asText()));
        main.sendBroadcast(push);
        // Runs the receiver, which records a service start instead of running it.
        shadowOf(Looper.getMainLooper()).idle();
        final Intent started = shadowOf(main.getApplication()).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        // Creates and starts the recorded service, which posts the notification.
        Robolectric.buildService(GcmIntentService.class, started).create().startCommand(0, 1);
        final NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are looked up by tag and id, so the tag has to match the one the service
        // chose.
        waitFor(() -> shadowOf(manager).getNotification(tag, id) != null);
        return shadowOf(manager).getNotification(tag, id);
    }

    /** Taps the notification and returns the screen of the activity it opens. */
    @SuppressWarnings("unchecked")
    private static Fragment tap(MainActivity main, Notification notification) throws Exception {
        // Sending the PendingIntent records the activity start, which is then built from the same
        // intent.
        notification.contentIntent.send();
        final Intent next = shadowOf(main.getApplication()).getNextStartedActivity();
        final FragmentActivity opened = (FragmentActivity) Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        waitFor(() -> content(opened) != null && content(opened).isResumed());
        return content(opened);
    }

    /** A JSON-RPC call to the backend from another device (null: none yet), as the app makes it. */
    private static JsonNode rpc(String device, String event, String method, Object... params) throws Exception {
        final ObjectMapper json = new ObjectMapper();
        // Calls the JSON-RPC endpoint at the URL the rule put in the system property.
        final HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("brivivel.backend") + "/v4/").openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        http.setRequestProperty("X-Kitapps-Application-Id", "kabbalahinfoevents");
        // The device and event headers are sent only when given, as for a device that has not
        // registered yet.
        if (device != null) {
            http.setRequestProperty("x-kitapps-device", device);
        }
        if (event != null) {
            http.setRequestProperty("x-kitapps-application-event", event);
        }
        // The varargs become the params array; a null argument is written as JSON null.
        json.writeValue(http.getOutputStream(), json.createObjectNode().put("jsonrpc", "2.0").put("id", 1)
                .put("method", method).set("params", json.valueToTree(params)));
        final JsonNode answer = json.readTree(http.getInputStream());
        // A reply without a result fails the test and shows the reply.
        assertTrue(answer.toString(), answer.has("result"));
        return answer.get("result");
    }

    /** The Keen events the backend collected with this action, event id and profile id. */
    private List<JsonNode> keen(String action, String event, String profile) {
        final List<JsonNode> found = new ArrayList<>();
        // Each stored report holds a collection name and the event; only this app's collection
        // counts.
        for (JsonNode report : mBackend.state("keen")) {
            final JsonNode e = report.get("event");
            if ("kabbalahinfoevents".equals(report.get("collection").asText()) && action.equals(e.get("action").asText())
                    && event.equals(e.get("event").asText()) && profile.equals(e.get("profile").asText())) {
                found.add(e);
            }
        }
        return found;
    }

    /** What the agent has written under its files: reports kept to send, and those being sent. */
    private static List<String> recorded(File dir) {
        final List<String> reports = new ArrayList<>();
        // listFiles returns null while the directory does not exist yet, which counts as no
        // reports.
        for (File file : dir.listFiles() == null ? new File[0] : dir.listFiles()) {
            if (file.isDirectory()) {
                reports.addAll(recorded(file));
            } else {
                try {
                    reports.add(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
                } catch (IOException movedMeanwhile) {
                    // the agent moves a report while it sends it
                }
            }
        }
        return reports;
    }
}
