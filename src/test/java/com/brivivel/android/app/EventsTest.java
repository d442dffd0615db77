/*
 * Drives the app's event screens end to end under Robolectric, acting as a user would: tapping
 * list rows and buttons, typing into fields, and reading what the views and alerts show. Loading
 * runs asynchronously, so after each step the test polls with waitFor until the fragment in
 * R.id.content_frame is the expected one and is resumed. Some tests first restart the backend on
 * edited data, before the app is opened, so that the app loads the edited data. Shared helpers
 * find rows by the text they show, read the latest alert, and log in through an event card's
 * check-in gate. The backend's stored state then confirms check-ins, check-outs and ticket use.
 */
package com.brivivel.android.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.activities.SplashActivity;
import com.brivivel.android.app.fragments.BadgesListFragment;
import com.brivivel.android.app.fragments.EventCardFragment;
import com.brivivel.android.app.fragments.EventCodeFragment;
import com.brivivel.android.app.fragments.EventPasswordFragment;
import com.brivivel.android.app.fragments.EventsListFragment;
import com.brivivel.android.app.fragments.LoginFragment;
import com.brivivel.android.app.fragments.eventbrite.BarcodeScannerFragment;
import com.brivivel.android.app.fragments.eventbrite.EventbriteLoginFragment;
import com.brivivel.android.app.fragments.profile.SignupStep1Fragment;
import com.brivivel.android.app.fragments.settings.AppSettingsFragment;
import com.brivivel.android.app.fragments.settings.EventBadgeSettings;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.brivivel.android.app.Screens.find;
import static com.brivivel.android.app.Screens.texts;
import static com.brivivel.android.app.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test runs on the JVM with Android shadows, and each gets a new backend through the rule
 * below, so data edited by one test never reaches another.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    /**
     * rows() joins a row's texts with ", ", so each constant is the name, dates and place of one
     * row of the events list.
     */
    private static final String WINTER = "Winter Convention 2026, December 13-16, Convention Center";
    private static final String MEMBERS = "Members Evening, December 18-18, Study Center";
    private static final String GALA = "New Year Gala, December 31-January 01, Harbour Hall";

    /**
     * Before each test the rule starts the backend and sets the system property that holds its
     * URL; after the test it clears the property and stops the server.
     */
    @Rule
    public final Backend mBackend = new Backend();

    @Test
    public void browseAndSearchTheEventDirectory() throws Exception {
        final MainActivity main = Screens.openApp();
        final ListView list = (ListView) content(main).getView().findViewById(R.id.list);
        // The adapter is set only once the events have loaded; until then rows() returns an empty
        // list and the assertion below would fail.
        waitFor(() -> list.getAdapter() != null);
        // A month header row comes before that month's events, so the three December events sit
        // between the two headers.
        assertEquals(Arrays.asList("December 2026", WINTER, MEMBERS, GALA,
                "March 2027", "Spring Congress 2027, March 18-20, Convention Center"), rows(list));

        // Expanding the action view creates the SearchView, and its autocomplete field is the box
        // that takes the query.
        MenuItemCompat.expandActionView(menuItem(main, "Search"));
        final EditText box = find(main.getWindow().getDecorView(), SearchView.SearchAutoComplete.class).get(0);
        // Each pair is a query and the one event it should leave; the matches come from more than
        // titles, for example "study center" from the place and "jaffa" from the gala's address.
        for (String[] search : new String[][]{{"gala", GALA}, {"study center", MEMBERS}, {"jaffa", GALA}, {"three days", WINTER}}) {
            box.setText(search[0]);
            // The filter applies asynchronously, so this polls until only the month header and the
            // one match remain; the header stays because its month still has an event.
            waitFor(() -> rows(list).equals(Arrays.asList("December 2026", search[1])));
        }
        box.setText("retreat");
        // A query that matches nothing empties the adapter, and the no-events container is shown
        // in place of the list.
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertTrue(main.findViewById(R.id.no_events_container).isShown());
        assertEquals(Arrays.asList("No events"), texts(main.findViewById(R.id.no_events_container)));
    }

    @Test
    public void anIconHeaderWithoutAnIconShowsThePlaceholder() throws Exception {
        // The header is set to "icon-color" and the icon is removed before the app opens, so the
        // app loads an icon header that has no icon.
        mBackend.serve(data -> ((ObjectNode) data.path("application").path("data").path("appearance"))
                .put("header", "icon-color").remove("icon"));
        final MainActivity main = Screens.openApp();
        final View header = main.findViewById(R.id.banner);
        // The image view may not exist until the header is built, so both the view and its
        // drawable are checked.
        waitFor(() -> header.findViewById(R.id.banner_image_view) != null
                && ((ImageView) header.findViewById(R.id.banner_image_view)).getDrawable() != null);
    }

    @Test
    public void viewAnEventCard() throws Exception {
        final MainActivity main = Screens.openApp();
        // Logging in first lets the cards render as they do for a user with a profile.
        logIn(main, "ben");
        final View gala = openCard(main, "New Year Gala");
        // The texts are read only after the banner image has loaded.
        waitFor(() -> ((ImageView) gala.findViewById(R.id.banner_image_view)).getDrawable() != null);
        assertEquals(Arrays.asList("Check In", "Buy tickets", "Music and a festive dinner. Tickets on Eventbrite.",
                "Harbour Hall", "3 Harbour Road, Jaffa"), texts(gala));
        // Buy tickets starts a browser intent; getNextStartedActivity consumes it, so the next
        // check sees only later activities.
        gala.findViewById(R.id.buy_tickets).performClick();
        final Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.eventbrite.com/event/eb-2026123101?ref=elink", browser.getDataString());

        // Back pops the card and returns to the events list, from which the next card is opened.
        main.onBackPressed();
        final View members = openCard(main, "Members Evening");
        assertEquals(Arrays.asList("Check In", "An evening of questions and answers for members.",
                "Study Center", "5 Garden Street, Tel Aviv"), texts(members));

        // An id the backend does not know brings an alert with this exact text, and the previous
        // card (Study Center) stays on screen.
        main.switchContent(EventCardFragment.newInstance("event-404"));
        waitFor(() -> "Even can not be shown".equals(latestMessage()) && content(main).isResumed()
                && texts(content(main).getView()).contains("Study Center"));
    }

    @Test
    public void checkInToAnEventAndOpenIt() throws Exception {
        final MainActivity main = Screens.openApp();
        logIn(main, "ben");
        // shownDialogs covers every alert shown so far, including the invitation shown before
        // logging in.
        assertTrue(shownDialogs().contains("Create a Profile or Login: Please create a profile or login to post photos, "
                + "messages, and interact with other attendees."));

        openCard(main, "Members Evening").findViewById(R.id.check_in_button).performClick();
        // This event is password protected, so check-in opens the password screen instead of the
        // badge list.
        waitFor(() -> content(main) instanceof EventPasswordFragment && content(main).isResumed());
        ((EditText) content(main).getView().findViewById(R.id.access_code)).setText("LIGHT");
        content(main).getView().findViewById(R.id.check_in).performClick();
        // A wrong code is refused at once with an alert, which is why this is asserted without
        // waiting.
        assertEquals("Invalid Password", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        ((EditText) content(main).getView().findViewById(R.id.access_code)).setText("LIGHT2026");
        content(main).getView().findViewById(R.id.check_in).performClick();
        // The right code leads to the badge list, where tapping the user's badge checks in and
        // opens the event.
        waitFor(() -> content(main) instanceof BadgesListFragment && content(main).isResumed());
        tapRow((ListView) content(main).getView().findViewById(R.id.list), "Ben Mizrahi");
        assertOpened(main, "event-protected");
        // The backend now holds an attendee record for this profile, event and badge, with
        // checkedIn true.
        assertTrue(mBackend.state("attendees").toString().contains(
                "\"profile\":\"profile-ben\",\"event\":\"event-protected\",\"badge\":\"badge-ben\",\"labels\":[],\"checkedIn\":true"));

        // Once the drawer lists the event, the app has stored the new event list (a card opened while
        // it is being stored keeps the old one: ReactivePersistanceEngine.getUpdatesFor).
        waitFor(() -> rows((ListView) main.findViewById(R.id.menu_list_view)).contains("Members Evening"));
        // Opened again after check-in, the card offers "Open event", and its button opens the
        // event directly.
        final View members = openCard(main, "Members Evening");
        waitFor(() -> texts(members).contains("Open event"));
        members.findViewById(R.id.check_in_button).performClick();
        assertOpened(main, "event-protected");
    }

    /** The check-in window is read from the clock, which these two classes take from Robolectric. */
    @Test
    @Config(instrumentedPackages = {"com.brivivel.android.app.fragments.EventCardFragment", "com.brivivel.android.app.utils.Utils"})
    public void theCheckInWindowTellsWhenItOpensAndThatItClosed() throws Exception {
        final MainActivity main = Screens.openApp();
        // The clock is set before the check-in window opens, so the card counts the days left.
        SystemClock.setCurrentTimeMillis(Instant.parse("2027-02-01T00:00:00Z").toEpochMilli());
        final View early = openCard(main, "Spring Congress 2027");
        assertEquals("Check in starts in 28d", texts(early).get(0));
        early.findViewById(R.id.check_in_button).performClick();
        final String opens = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // Only the start of the message and its year ending are checked, leaving the date format
        // of the middle to the app.
        assertTrue(opens, opens.startsWith("This event opens for check in\non ") && opens.endsWith(", 2027"));

        main.onBackPressed();
        // Now the clock is after the window has ended, so both the card and the alert report that
        // check-in is closed.
        SystemClock.setCurrentTimeMillis(Instant.parse("2027-03-25T00:00:00Z").toEpochMilli());
        final View late = openCard(main, "Spring Congress 2027");
        assertEquals("Check in is now closed", texts(late).get(0));
        late.findViewById(R.id.check_in_button).performClick();
        assertEquals("This event is now closed and\nno longer accepting check ins.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void verifyAnEventbriteTicketToGetIn() throws Exception {
        final MainActivity main = Screens.openApp();
        // Reports a camera to the package manager, since this test later scans a code with the
        // barcode scanner.
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        logIn(main, "ben");
        openCard(main, "New Year Gala");
        final View ticket = openTicketScreen(main);
        ((EditText) ticket.findViewById(R.id.email_edit_text)).setText("guest@kabbalahinfoevents.example");
        ((EditText) ticket.findViewById(R.id.order_id_edit_text)).setText("1122334455");
        // The email and order id are looked up; a known order leads to the badge list.
        ticket.findViewById(R.id.login_button).performClick();
        waitFor(() -> content(main) instanceof BadgesListFragment && content(main).isResumed());
        content(main).getView().findViewById(R.id.add_new_profile).performClick();
        // Adding a new profile opens the badge settings filled in from the ticket: a name and two
        // labels.
        waitFor(() -> content(main) instanceof EventBadgeSettings && texts(content(main).getView()).contains("Gila Guest"));
        assertEquals(Arrays.asList("Gila Guest", "Harbour Friends", "Volunteer"), texts(content(main).getView()).subList(0, 3));

        // Two back presses return from the badge settings, through the badge list, to the gala's
        // card.
        main.onBackPressed();
        main.onBackPressed();
        openTicketScreen(main).findViewById(R.id.scan_button).performClick();
        waitFor(() -> content(main) instanceof BarcodeScannerFragment && content(main).isResumed());
        // The scanner gets the result directly; a recognised code leads to the badge list as the
        // typed order did.
        scan(main, "1122334455001");
        waitFor(() -> content(main) instanceof BadgesListFragment && content(main).isResumed());
        tapRow((ListView) content(main).getView().findViewById(R.id.list), "Ben Mizrahi");
        assertOpened(main, "event-eventbrite");
        // Using the ticket records the logged-in profile in the ticket's usedBy field.
        assertTrue(mBackend.state("tickets").get(0).toString().contains("\"usedBy\":\"profile-ben\""));
    }

    @Test
    public void aTicketThatIsNotFoundOrAlreadyUsedIsRefused() throws Exception {
        // The ticket is marked as used by another profile before the app opens, so the known order
        // is refused as used.
        mBackend.serve(data -> ((ObjectNode) data.path("tickets").get(0)).put("usedBy", "profile-anna"));
        final MainActivity main = Screens.openApp();
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        logIn(main, "ben");
        openCard(main, "New Year Gala");
        final View ticket = openTicketScreen(main);
        ((EditText) ticket.findViewById(R.id.email_edit_text)).setText("guest@kabbalahinfoevents.example");
        ((EditText) ticket.findViewById(R.id.order_id_edit_text)).setText("999");
        ticket.findViewById(R.id.login_button).performClick();
        // An order id that matches no ticket is refused with "Ticket not found".
        waitFor(() -> "Ticket not found".equals(latestMessage()));
        ((EditText) ticket.findViewById(R.id.order_id_edit_text)).setText("1122334455");
        ticket.findViewById(R.id.login_button).performClick();
        waitFor(() -> "used".equals(latestMessage()));

        // Closes the "used" alert; because the latest message is now "used", the next wait can
        // only pass on a new alert.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        ticket.findViewById(R.id.scan_button).performClick();
        waitFor(() -> content(main) instanceof BarcodeScannerFragment && content(main).isResumed());
        scan(main, "4242");
        waitFor(() -> "Ticket not found".equals(latestMessage()));
        // A refused scan leaves the scanner on screen so another code can be read.
        assertTrue(content(main) instanceof BarcodeScannerFragment);
    }

    @Test
    public void aSingleEventAppWhoseTicketingRequiresLoginAsksForTheTicketFromTheSplash() throws Exception {
        // The event at index 3 is moved to the front, the application becomes single-event, and
        // the app's ticketing is copied from that event's card.
        mBackend.serve(data -> {
            final ArrayNode events = (ArrayNode) data.path("events");
            events.insert(0, events.remove(3));
            ((ObjectNode) data.path("application").path("data")).put("capacity", "single")
                    .set("ticketing", events.get(0).path("card").path("ticketing"));
        });
        // Started from the splash instead of Screens.openApp, because a single-event app routes
        // from the splash straight to the event.
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final AlertDialog gate = Screens.gate();
        // The splash decides on the config it loads meanwhile, and logs when it has.
        waitFor(() -> ShadowLog.getLogsForTag("splash activity").stream().anyMatch(log -> log.msg.equals("config loaded")));
        // Unlocking only after the config has loaded makes the splash decide on the edited data.
        Screens.unlock(gate, "demo", "brivivel");
        // The intent the splash started is used to build the modal activity, as the system would.
        final ModalEventActivity modal = Robolectric.buildActivity(ModalEventActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        waitFor(() -> content(modal) instanceof EventbriteLoginFragment && content(modal).isResumed());
        final View ticket = content(modal).getView();
        ((EditText) ticket.findViewById(R.id.email_edit_text)).setText("guest@kabbalahinfoevents.example");
        ((EditText) ticket.findViewById(R.id.order_id_edit_text)).setText("1122334455");
        ticket.findViewById(R.id.login_button).performClick();
        // An accepted ticket finishes the modal activity, which hands over to the main screen.
        waitFor(() -> modal.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(modal).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void findAPrivateEventByCode() throws Exception {
        final MainActivity main = Screens.openApp();
        openDrawerEntry(main, "Enter Code");
        waitFor(() -> content(main) instanceof EventCodeFragment && content(main).isResumed());
        final View code = content(main).getView();
        code.findViewById(R.id.find_event).performClick();
        // An empty code is refused at once, before any request is made.
        assertEquals("Please enter code", latestMessage());
        ((EditText) code.findViewById(R.id.enter_code)).setText("RETREAT");
        code.findViewById(R.id.find_event).performClick();
        // An unknown code makes a request and is refused with "Nothing found".
        waitFor(() -> "Nothing found".equals(latestMessage()));

        ((EditText) code.findViewById(R.id.enter_code)).setText("RETREAT26");
        code.findViewById(R.id.find_event).performClick();
        // A known code opens the private event's card; the wait includes its place so that the
        // assertion below sees a fully loaded card.
        waitFor(() -> content(main) instanceof EventCardFragment && content(main).isResumed()
                && texts(content(main).getView()).contains("Seaside Hotel"));
        assertEquals(Arrays.asList("Check In", "A closed weekend for the study group teachers.", "Seaside Hotel",
                "10 Beach Road, Tel Aviv"), texts(content(main).getView()));
        main.onBackPressed();
        // Back returns from the card to the events list.
        waitFor(() -> content(main) instanceof EventsListFragment && content(main).isResumed());
    }

    @Test
    public void manageCheckedInEvents() throws Exception {
        final MainActivity main = Screens.openApp();
        logIn(main, "anna");
        final ListView menu = (ListView) main.findViewById(R.id.menu_list_view);
        // The second seeded user is checked in to two events, which the drawer lists after its
        // checked-in header.
        waitFor(() -> rows(menu).contains("Teachers' Retreat"));
        final List<String> rows = rows(menu);
        // The last three rows are compared because the drawer's other entries come first.
        assertEquals(Arrays.asList("YOUR EVENTS (CHECKED-IN)", "Winter Convention 2026", "Teachers' Retreat"),
                rows.subList(rows.size() - 3, rows.size()));
        tapRow(menu, "Winter Convention 2026");
        final Intent opened = shadowOf(main).getNextStartedActivity();
        // Tapping a checked-in event starts a new activity carrying the event id as an extra.
        assertEquals("event-public", opened.getStringExtra("BaseAppActivity.PARAM_EVENT_ID"));

        // The row view is built by the adapter, and its checkout button carries the click
        // listener.
        menu.getAdapter().getView(rows.indexOf("Winter Convention 2026"), null, menu).findViewById(R.id.checkout).performClick();
        assertEquals("Are you sure you want to check-out of Winter Convention 2026?", latestMessage());
        // Confirming the dialog checks out, after which the row disappears and the backend record
        // has checkedIn false.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !rows(menu).contains("Winter Convention 2026"));
        assertEquals("Teachers' Retreat", rows(menu).get(rows(menu).size() - 1));
        assertTrue(mBackend.state("attendees").get(0).toString().contains("\"profile\":\"profile-anna\",\"event\":\"event-public\",\"badge\":\"badge-anna\",\"labels\":[],\"checkedIn\":false"));
    }

    /** Logs in through the check-in gate of an event card, as a user does, and comes back to the events list. */
    private static void logIn(MainActivity main, String name) throws Exception {
        // With no profile, check-in on a public card shows an alert whose positive button leads to
        // signup, and from there to login. Passwords are the name followed by "-light".
        openCard(main, "Winter Convention 2026").findViewById(R.id.check_in_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> content(main) instanceof SignupStep1Fragment && content(main).isResumed());
        content(main).getView().findViewById(R.id.already_have_a_profile_button).performClick();
        waitFor(() -> content(main) instanceof LoginFragment && content(main).isResumed());
        ((EditText) content(main).getView().findViewById(R.id.email_edit_text)).setText(name + "@kabbalahinfoevents.example");
        ((EditText) content(main).getView().findViewById(R.id.password_edit_text)).setText(name + "-light");
        content(main).getView().findViewById(R.id.sign_up_button).performClick();
        // A successful login lands on the app settings, so the drawer's Events entry is used to
        // return to the list.
        waitFor(() -> content(main) instanceof AppSettingsFragment && content(main).isResumed());
        openDrawerEntry(main, "Events");
    }

    private static View openCard(MainActivity main, String name) throws Exception {
        // Waits for the list and its adapter, since tapRow needs rows to search.
        waitFor(() -> content(main) instanceof EventsListFragment && content(main).isResumed()
                && ((ListView) content(main).getView().findViewById(R.id.list)).getAdapter() != null);
        tapRow((ListView) content(main).getView().findViewById(R.id.list), name);
        // More than two texts means the card's details have loaded and not only its buttons.
        waitFor(() -> content(main) instanceof EventCardFragment && content(main).isResumed()
                && texts(content(main).getView()).size() > 2);
        return content(main).getView();
    }

    /** From the Eventbrite event's card, whose check-in asks for the ticket. */
    private static View openTicketScreen(MainActivity main) throws Exception {
        // "Buy tickets" appears only on the card whose check-in asks for a ticket.
        waitFor(() -> content(main) instanceof EventCardFragment && content(main).isResumed()
                && texts(content(main).getView()).contains("Buy tickets"));
        content(main).getView().findViewById(R.id.check_in_button).performClick();
        waitFor(() -> content(main) instanceof EventbriteLoginFragment && content(main).isResumed());
        return content(main).getView();
    }

    /** What the camera hands the scanner view's result handler when it reads a code. */
    private static void scan(MainActivity main, String code) {
        ((BarcodeScannerFragment) content(main)).handleResult(new Result(code, null, null, BarcodeFormat.CODE_128));
    }

    private static void assertOpened(MainActivity main, String eventId) throws Exception {
        // Peeking leaves the intent in place so the next line can consume it; polling with get
        // would consume it on the first try.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        final Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(eventId, opened.getStringExtra("BaseAppActivity.PARAM_EVENT_ID"));
    }

    /**
     * Returns null when no alert was shown yet; a dismissed alert still counts as the latest.
     */
    private static String latestMessage() {
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /**
     * Titles and messages of every alert shown so far, as "title: message"; other dialog types are
     * skipped.
     */
    private static List<String> shownDialogs() {
        final List<String> shown = new ArrayList<>();
        for (Dialog dialog : ShadowAlertDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) {
                shown.add(shadowOf((AlertDialog) dialog).getTitle() + ": " + shadowOf((AlertDialog) dialog).getMessage());
            }
        }
        return shown;
    }

    private static void openDrawerEntry(MainActivity main, String text) throws Exception {
        tapRow((ListView) main.findViewById(R.id.menu_list_view), text);
    }

    private static void tapRow(ListView list, String text) throws Exception {
        // Waits until a row with this text exists, then looks the position up again for the click.
        waitFor(() -> list.getAdapter() != null && position(list, text) >= 0);
        final int at = position(list, text);
        // The view passed to the click is built fresh by the adapter, which is enough for the
        // list's item listener.
        list.performItemClick(list.getAdapter().getView(at, null, list), at, list.getAdapter().getItemId(at));
    }

    /**
     * Finds the first row where one of its texts is exactly this text; -1 when there is none.
     */
    private static int position(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    private static MenuItem menuItem(MainActivity main, String title) throws Exception {
        final List<MenuItem> found = new ArrayList<>();
        // Rebuilt on each poll until an action bar holds a matching item; found is filled only on
        // the poll that returns true.
        waitFor(() -> {
            for (ActionMenuView bar : find(main.getWindow().getDecorView(), ActionMenuView.class)) {
                for (int i = 0; i < bar.getMenu().size(); i++) {
                    if (title.contentEquals(bar.getMenu().getItem(i).getTitle())) {
                        found.add(bar.getMenu().getItem(i));
                    }
                }
            }
            return !found.isEmpty();
        });
        return found.get(0);
    }

    /** Each row of the list as the texts it shows, joined. */
    private static List<String> rows(ListView list) {
        final List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Texts are joined with ", ", as in the constants at the top; a null adapter gives an
            // empty list.
            rows.add(String.join(", ", texts(list.getAdapter().getView(i, null, list))));
        }
        return rows;
    }

    private static Fragment content(FragmentActivity activity) {
        // Every screen of these activities is placed in this frame, so this is what the user sees.
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
