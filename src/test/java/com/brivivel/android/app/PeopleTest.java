/*
 * Drives the app's screens end to end under Robolectric as one logged-in attendee of one event,
 * against a backend held by a JUnit rule. Each test first logs in through the drawer and launches
 * the event's own MainActivity from the intent the app started. Later steps find the current
 * screen through content and leftMenu, and act on views picked by their text. Every screen change
 * is awaited with waitFor before the next step. asUser and rpc play other attendees by sending
 * JSON-RPC calls straight to the backend, and the state readers at the end check what the app
 * stored there.
 */
package com.brivivel.android.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.ActionMenuView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.fragments.AttendeeActivityFragment;
import com.brivivel.android.app.fragments.AttendeeFragment;
import com.brivivel.android.app.fragments.ChatFragment;
import com.brivivel.android.app.fragments.ConverstationsFragment;
import com.brivivel.android.app.fragments.LoginFragment;
import com.brivivel.android.app.fragments.PostDetailsFragment;
import com.brivivel.android.app.fragments.TimeLineFragment;
import com.brivivel.android.app.fragments.profile.SignupStep1Fragment;
import com.brivivel.android.app.fragments.settings.AppSettingsFragment;
import com.brivivel.android.app.fragments.settings.EventBadgeSettings;
import com.brivivel.android.app.fragments.slidingmenu.GuideNotificationCenterFragment;
import com.brivivel.android.app.fragments.slidingmenu.NotificationCenterFragment;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static com.brivivel.android.app.Screens.find;
import static com.brivivel.android.app.Screens.texts;
import static com.brivivel.android.app.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Anna (checked in to event-public) logs in through the app's screens and meets the others there. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {
    /**
     * One shared Jackson mapper writes each JSON-RPC request body in rpc and parses each answer.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();
    /**
     * Text of the event's welcome post. Tests look for it on screens, and welcomePostId matches it
     * against stored content to get the post's id.
     */
    private static final String WELCOME = "Welcome to the Winter Convention! Say hello here.";

    /**
     * JUnit builds a new test instance, and so a new Backend, for each test method, so a change
     * made through serve or stop is seen only by the test that makes it.
     */
    @Rule
    public final Backend mBackend = new Backend();

    /**
     * A long press toggles the bookmark mark on that one row: the first press adds it and the
     * second removes it. A plain tap opens the profile, whose first three texts are name, role and
     * organisation.
     */
    @Test
    public void job18_browsePeopleAndFollowAttendees() throws Exception {
        final MainActivity event = openEventAsAnna();
        final ListView people = people(event);
        // rows turns each visible row's texts into a List.toString string, which is why each entry
        // is bracketed and comma-separated, in on-screen order.
        assertEquals(Arrays.asList("[Anna Katz, Editor, Light Books]", "[Ben Mizrahi, Producer, Open Media]",
                "[Dana Shapiro, Teacher, Book Corner]"), rows(people));

        row(people, "Ben Mizrahi").performLongClick();
        // The mark appears only after the app handles the long press, so it is awaited rather than
        // asserted straight away.
        waitFor(() -> bookmarked(people, "Ben Mizrahi"));
        assertFalse(bookmarked(people, "Dana Shapiro"));
        row(people, "Ben Mizrahi").performLongClick();
        waitFor(() -> !bookmarked(people, "Ben Mizrahi"));

        row(people, "Dana Shapiro").performClick();
        // profile returns only once the header names this person, so the texts read next belong to
        // this profile's header.
        final View profile = profile(event, "Dana Shapiro");
        assertEquals(Arrays.asList("Dana Shapiro", "Teacher", "Book Corner"), texts(profile).subList(0, 3));
    }

    @Test
    public void job19_viewAnAttendeesProfileAndActivity() throws Exception {
        final MainActivity event = openEventAsAnna();
        row(people(event), "Ben Mizrahi").performClick();
        final View ben = profile(event, "Ben Mizrahi");
        final ListView activity = (ListView) ben.findViewById(R.id.list);
        // The other attendee's activity has three entries. Waiting on the adapter count keeps the
        // following reads from running against a half-filled list.
        waitFor(() -> activity.getAdapter().getCount() == 3);
        // shown maps an adapter position to an on-screen child, so position 1 is the second entry,
        // the like of the logged-in user's post.
        assertEquals("Liked @Anna Katz post", texts(shown(activity, 1)).get(0));
        assertTrue(texts(shown(activity, 2)).contains("The main hall this morning"));
        // Settings is hidden on someone else's profile. The end of this test checks that it
        // appears on the user's own profile.
        assertFalse(menuItem(event, "Settings").isVisible());

        // Passing the shown child, its position and the adapter's id mirrors a real row tap, so
        // the fragment's item-click handler runs.
        activity.performItemClick(shown(activity, 1), 1, activity.getAdapter().getItemId(1));
        waitFor(() -> content(event) instanceof PostDetailsFragment && content(event).isResumed()
                && texts(content(event).getView()).contains(WELCOME));

        // Back must return to the profile, not to the people list.
        event.onBackPressed();
        waitFor(() -> content(event) instanceof AttendeeActivityFragment && content(event).isResumed());
        // The drawer's profile header opens the logged-in user's own profile.
        leftMenu(event).getView().findViewById(R.id.profile_container).performClick();
        final View mine = profile(event, "Anna Katz");
        final ListView myActivity = (ListView) mine.findViewById(R.id.list);
        // The user's own activity has two entries, and the second shows the welcome post.
        waitFor(() -> myActivity.getAdapter().getCount() == 2 && texts(shown(myActivity, 1)).contains(WELCOME));
        waitFor(() -> menuItem(event, "Settings").isVisible());
        // tap dispatches the item through the activity, so the profile fragment's handler opens
        // the badge settings.
        tap(event, menuItem(event, "Settings"));
        waitFor(() -> content(event) instanceof EventBadgeSettings && content(event).isResumed());
    }

    @Test
    public void job20_followAnAttendeeOnTwitter() throws Exception {
        final MainActivity event = openEventAsAnna();
        row(people(event), "Ben Mizrahi").performClick();
        final View ben = profile(event, "Ben Mizrahi");
        final View twitter = ben.findViewById(R.id.twitter_button);
        // The button is wired once the profile has loaded, and it reads Follow while the user does
        // not follow this person. LinkedIn stays gone because this fixture has no LinkedIn id.
        waitFor(() -> twitter.isShown() && texts(twitter).equals(Collections.singletonList("Follow")));
        assertEquals(View.GONE, ben.findViewById(R.id.linked_in_button).getVisibility());

        choose(twitter, "Show profile");
        // Robolectric records started intents without launching them, so the test checks the data
        // the app put on the view intent.
        assertEquals("https://twitter.com/benmiz", shadowOf(event).getNextStartedActivity().getDataString());

        // Follow first asks for confirmation, so the test presses the dialog's positive button
        // before anything changes.
        choose(twitter, "Follow");
        final AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to Follow Ben Mizrahi", shadowOf(confirm).getMessage());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button turns to Following and is enabled again once the follow request finishes.
        waitFor(() -> texts(twitter).equals(Collections.singletonList("Following")) && twitter.isEnabled());
        // Following also stores the user's Twitter account on their profile in the backend, both
        // as the social id and inside the settings metadata.
        waitFor(() -> "tw-user".equals(anna("profiles").path("social").path("twitter").asText()));
        waitFor(() -> anna("profiles").path("settings").path("twitter_metadata").asText().contains("\"accountID\":\"tw-user\""));
    }

    @Test
    public void job21_chatPrivatelyWithAnotherAttendee() throws Exception {
        final MainActivity event = openEventAsAnna();
        row(people(event), "Ben Mizrahi").performClick();
        sendMessage(profile(event, "Ben Mizrahi"));
        // chat returns only once the chat screen's title names this person.
        final ListView chat = chat(event, "Ben Mizrahi");
        waitFor(() -> messages(chat).equals(Collections.singletonList("Hi Anna, shall we sit together at the opening?")));
        // Opening the chat makes the app write a read marker for this conversation into the
        // backend's briefcases.
        waitFor(() -> briefcase("chat:read:badge-ben:badge-anna") != null);

        send(event, "Yes, see you in the main hall");
        waitFor(() -> messages(chat).equals(Arrays.asList("Hi Anna, shall we sit together at the opening?", "Yes, see you in the main hall")));
        // asUser signs the other attendee in on a fresh device and fetches their chat. Item 0 is
        // taken as the message just sent.
        final JsonNode bens = asUser("ben", "chat.fetch").path("items").path(0);
        assertEquals("Yes, see you in the main hall", bens.path("entry").path("text").asText());
        assertEquals("badge-anna", bens.path("entry").path("fromBadge").path("id").asText());
        // The read marker's last field moves to the id of the message just sent.
        waitFor(() -> bens.path("id").equals(briefcase("chat:read:badge-ben:badge-anna").path("attrs").path("last")));

        tap(event, menuItem(event, "Clear chat"));
        // Clearing empties the list and shows the chat's empty view.
        waitFor(() -> messages(chat).isEmpty() && content(event).getView().findViewById(R.id.empty).isShown());
        event.onBackPressed();
        waitFor(() -> content(event) instanceof AttendeeActivityFragment && content(event).isResumed());
        // After back, the content view is the same person's profile, so its send-message button
        // reopens the chat.
        sendMessage(content(event).getView());
        final ListView again = chat(event, "Ben Mizrahi");
        send(event, "Bring your notes");
        // Only this new message is expected after the clear. The read marker must again point at
        // it.
        final JsonNode third = asUser("ben", "chat.fetch").path("items").path(0);
        waitFor(() -> third.path("id").equals(briefcase("chat:read:badge-ben:badge-anna").path("attrs").path("last")));
        assertEquals(Collections.singletonList("Bring your notes"), messages(again));
    }

    @Test
    public void job22_checkNotifications() throws Exception {
        // The welcome post's id comes from the backend state, so the like and the reply made
        // before the app opens land on the user's own post.
        final String welcome = welcomePostId();
        asUser("dana", "content.like", welcome);
        asUser("dana", "content.replyTo", welcome, "Lovely start");
        final MainActivity event = openEventAsAnna();
        // Guide apps' center keeps the announcements; no screen of this social build opens it.
        event.switchContent(new GuideNotificationCenterFragment());
        // The guide center lists only the announcement, prefixed by the event's header.
        waitFor(() -> content(event) instanceof GuideNotificationCenterFragment && content(event).isResumed()
                && notifications(content(event).getView()).equals(Collections.singletonList(
                        "Winter Convention 2026: Doors open at 8:30. Coffee is served in the lobby.")));
        event.onBackPressed();
        // Back must return to the timeline, where the Notifications action item lives.
        waitFor(() -> content(event) instanceof TimeLineFragment && content(event).isResumed());
        tap(event, menuItem(event, "Notifications"));
        waitFor(() -> content(event) instanceof NotificationCenterFragment && content(event).isResumed());
        final StickyListHeadersListView list = (StickyListHeadersListView) content(event).getView().findViewById(R.id.list);
        // Waiting for all five rows first lets the exact order be asserted without racing the
        // list's loading.
        waitFor(() -> notifications(content(event).getView()).size() == 5);
        assertEquals(Arrays.asList("Winter Convention 2026: Dana Shapiro commented your post",
                "Winter Convention 2026: Dana Shapiro liked your post", "Winter Convention 2026: Dana Shapiro commented your post",
                "Winter Convention 2026: Ben Mizrahi liked your post",
                "Winter Convention 2026: Doors open at 8:30. Coffee is served in the lobby."), notifications(content(event).getView()));

        // tapped finds the clickable view around the row text, as a finger would.
        tapped(list, "Dana Shapiro liked your post").performClick();
        final Intent story = shadowOf(event).getNextStartedActivity();
        assertEquals(ModalEventActivity.class.getName(), story.getComponent().getClassName());
        // The started intent is not launched by Robolectric, so the modal activity is built from
        // it to check that it shows the welcome post.
        final ModalEventActivity modal = Robolectric.buildActivity(ModalEventActivity.class, story).setup().get();
        waitFor(() -> {
            final Fragment shown = modal.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            return shown instanceof PostDetailsFragment && shown.isResumed() && texts(shown.getView()).contains(WELCOME);
        });

        // Clear is found the same way, and the list must empty afterwards.
        tapped(list, "Clear").performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void theProfileHidesSocialButtonsWhereNotAllowedAndSaysWhenItCanNotLoad() throws Exception {
        // Ben also has a LinkedIn id, so his social row shows; Twitter connections are off.
        mBackend.serve("\"twitter_connections\": true", "\"twitter_connections\": false",
                "\"twitter\": \"tw-ben\"\n", "\"twitter\": \"tw-ben\", \"linkedin\": \"li-ben\"\n");
        final MainActivity event = openEventAsAnna();
        row(people(event), "Ben Mizrahi").performClick();
        final View ben = profile(event, "Ben Mizrahi");
        // The social row appears once the profile has loaded. Send message shows, while the
        // Twitter button stays hidden because connections are off.
        waitFor(() -> ben.findViewById(R.id.linked_in_button).isShown());
        assertTrue(ben.findViewById(R.id.send_message_button).isShown());
        assertFalse(ben.findViewById(R.id.twitter_button).isShown());

        leftMenu(event).getView().findViewById(R.id.profile_container).performClick();
        final View mine = profile(event, "Anna Katz");
        // On the user's own profile, send message is gone and the social row is not shown.
        waitFor(() -> mine.findViewById(R.id.send_message_button).getVisibility() == View.GONE);
        assertFalse(mine.findViewById(R.id.social_buttons_container).isShown());

        // With the backend stopped, opening another attendee's profile must show the load error
        // rather than a profile.
        mBackend.stop();
        row(people(event), "Dana Shapiro").performClick();
        waitFor(() -> content(event) instanceof AttendeeActivityFragment
                && texts(content(event).getView()).contains("Can not load attendee details"));
    }

    @Test
    public void chatSaysMessageIsEmptyAndTheConversationListOpensAChat() throws Exception {
        final MainActivity event = openEventAsAnna();
        row(people(event), "Ben Mizrahi").performClick();
        sendMessage(profile(event, "Ben Mizrahi"));
        final ListView chat = chat(event, "Ben Mizrahi");
        // A message of spaces only is refused with a toast and adds nothing, so the chat keeps its
        // one existing message.
        send(event, "   ");
        assertEquals("Message is empty", ShadowToast.getTextOfLatestToast());
        waitFor(() -> messages(chat).size() == 1);

        // No screen of the app opens the conversation list: it is put up here as a screen would.
        event.switchContent(new ConverstationsFragment());
        waitFor(() -> content(event) instanceof ConverstationsFragment && content(event).isResumed());
        final ListView conversations = (ListView) content(event).getView().findViewById(R.id.list);
        // The list holds one conversation, and its text is the sender's name and the last message.
        waitFor(() -> conversations.getChildCount() == 1);
        assertEquals("Ben Mizrahi: Hi Anna, shall we sit together at the opening?",
                ((TextView) conversations.getChildAt(0).findViewById(R.id.text)).getText().toString());
        conversations.getChildAt(0).performClick();
        // Tapping it reopens the chat with that same person and the same single message.
        waitFor(() -> messages(chat(event, "Ben Mizrahi")).size() == 1);
    }

    // ---------------------------------------------------------------- helpers

    /** Logs Anna in through the drawer's "Create profile", then opens event-public from the drawer's checked-in events. */
    private static MainActivity openEventAsAnna() throws Exception {
        // Each step waits for the next screen to resume before touching its views, because views
        // read earlier would belong to the previous fragment.
        final MainActivity main = Screens.openApp();
        // Create profile leads to the signup screen, and its already-have-a-profile button leads
        // on to login.
        leftMenu(main).getView().findViewById(R.id.create_account_layout).performClick();
        waitFor(() -> content(main) instanceof SignupStep1Fragment && content(main).isResumed());
        content(main).getView().findViewById(R.id.already_have_a_profile_button).performClick();
        waitFor(() -> content(main) instanceof LoginFragment && content(main).isResumed());
        final View login = content(main).getView();
        ((EditText) login.findViewById(R.id.email_edit_text)).setText("anna@kabbalahinfoevents.example");
        ((EditText) login.findViewById(R.id.password_edit_text)).setText("anna-light");
        // On the login screen this button submits the entered email and password.
        login.findViewById(R.id.sign_up_button).performClick();
        // A successful login lands on app settings, by which time the drawer lists the user's
        // checked-in events.
        waitFor(() -> content(main) instanceof AppSettingsFragment && content(main).isResumed());
        tapDrawer(main, "event-public");
        // The drawer tap starts a new MainActivity for the event. The test builds it from that
        // intent and uses it from here on.
        final Intent intent = shadowOf(main).getNextStartedActivity();
        final MainActivity event = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Any resumed content will do here, since each test next opens the screen it needs.
        waitFor(() -> content(event) != null && content(event).isResumed());
        return event;
    }

    private static ListView people(MainActivity event) throws Exception {
        // The People screen is reached through the drawer and is ready only when its adapter is
        // set and three rows are laid out. That count is the three attendees of the fixture.
        tapDrawer(event, "People");
        waitFor(() -> content(event) instanceof AttendeeFragment && content(event).isResumed());
        final ListView list = (ListView) content(event).getView().findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 3);
        return list;
    }

    /** The profile once its header shows the person (their posts below may show the name earlier). */
    private static View profile(MainActivity event, String name) throws Exception {
        // Both a shown header and a matching name are required, so a profile still loading, or one
        // left over from earlier, is not returned.
        waitFor(() -> content(event) instanceof AttendeeActivityFragment && content(event).isResumed()
                && content(event).getView().findViewById(R.id.name_text_view).isShown()
                && name.contentEquals(((TextView) content(event).getView().findViewById(R.id.name_text_view)).getText()));
        return content(event).getView();
    }

    /** Taps "Send message" once the profile has wired it up. */
    private static void sendMessage(View profile) throws Exception {
        final View button = profile.findViewById(R.id.send_message_button);
        // A click made before the profile sets its listener would do nothing, so the test waits on
        // the listener through Robolectric's shadow.
        waitFor(() -> shadowOf(button).getOnClickListener() != null);
        button.performClick();
    }

    private static ListView chat(MainActivity event, String name) throws Exception {
        // The action bar title names the person the chat is with, which tells this chat apart from
        // the one opened before it.
        waitFor(() -> content(event) instanceof ChatFragment && content(event).isResumed()
                && name.contentEquals(event.getSupportActionBar().getTitle()));
        return (ListView) content(event).getView().findViewById(R.id.listView);
    }

    /** Types a message into the open chat and taps Send. */
    private static void send(MainActivity event, String text) {
        ((EditText) content(event).getView().findViewById(R.id.messageEditText)).setText(text);
        // A message of spaces only is sent through this same path, so the app's own check decides
        // whether it is refused.
        content(event).getView().findViewById(R.id.sendButton).performClick();
    }

    /** The texts of the chat's messages, oldest first as shown. */
    private static List<String> messages(ListView chat) {
        // Each row is built from the adapter, not read from the list's children, so messages
        // scrolled off screen are included too.
        final List<String> texts = new ArrayList<>();
        for (int i = 0; i < chat.getAdapter().getCount(); i++) {
            texts.add(((TextView) chat.getAdapter().getView(i, null, chat).findViewById(R.id.message)).getText().toString());
        }
        return texts;
    }

    /** Each notification as "its event's header: its text". */
    private static List<String> notifications(View center) {
        final StickyListHeadersListView list = (StickyListHeadersListView) center.findViewById(R.id.list);
        final List<String> rows = new ArrayList<>();
        // The adapter is checked on every pass, so a center whose list is not set yet yields an
        // empty list and is simply waited on.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Header and row are both built fresh for position i. The header's first text is the
            // event's name, joined to the row's text with a colon.
            rows.add(texts(list.getAdapter().getHeaderView(i, null, list.getWrappedList())).get(0) + ": "
                    + ((TextView) list.getAdapter().getView(i, null, list.getWrappedList()).findViewById(R.id.text)).getText());
        }
        return rows;
    }

    /** The shown view under list that a user taps for this text: the nearest one that takes taps. */
    private static View tapped(StickyListHeadersListView list, String text) {
        // Only shown views match, so hidden copies of the same text are skipped.
        for (TextView view : find(list, TextView.class)) {
            if (text.contentEquals(view.getText()) && view.isShown()) {
                View tappable = view;
                // Climbs from the matching text up to the first ancestor with a click listener,
                // which is the view a real tap would trigger.
                while (!tappable.hasOnClickListeners()) {
                    tappable = (View) tappable.getParent();
                }
                return tappable;
            }
        }
        throw new AssertionError(text + " is not shown");
    }

    private static List<String> rows(ListView list) {
        final List<String> rows = new ArrayList<>();
        // Only laid-out children are read, so the result matches what is on screen, not the whole
        // adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)).toString());
        }
        return rows;
    }

    /** The shown row of the person with this name: what a user taps or long-presses. */
    private static View row(ListView list, String name) {
        // Matches on the name field alone, so other text in the row cannot pick the wrong person.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.name_text_view)).getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " is not shown");
    }

    /** A followed person's name carries the bookmark mark. */
    private static boolean bookmarked(ListView list, String name) {
        // Index 0 of getCompoundDrawables is the left drawable, and any drawable there counts as
        // the mark.
        return ((TextView) row(list, name).findViewById(R.id.name_text_view)).getCompoundDrawables()[0] != null;
    }

    private static View shown(ListView list, int position) {
        // getChildAt counts only laid-out children, so the position is offset by the first visible
        // one. For example, position 2 with first visible 1 gives child 1, and a row off screen
        // gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps a social button and picks one of the choices its dialog offers. */
    private static void choose(View button, String choice) throws Exception {
        button.performClick();
        // The social button's dialog is a list dialog, so the test waits until it shows and has a
        // list view before reading the choices.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        final ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            // Choices are matched as plain adapter items by equals, so the text must be exact.
            if (choice.equals(choices.getAdapter().getItem(i))) {
                choices.performItemClick(choices.getChildAt(i), i, choices.getAdapter().getItemId(i));
                // waitFor with a condition that is already true is run after the tap, as after
                // every other screen action.
                waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError(choice + " is not offered");
    }

    private static void tapDrawer(MainActivity main, String name) throws Exception {
        final ListView menu = (ListView) leftMenu(main).getView().findViewById(R.id.menu_list_view);
        // Drawer rows fill in over time, so the test waits until the wanted row exists before
        // reading its position.
        waitFor(() -> menu.getAdapter() != null && position(menu, name) >= 0);
        final int at = position(menu, name);
        // A freshly built row view is passed rather than the on-screen child, because the row may
        // be off screen in a short list.
        menu.performItemClick(menu.getAdapter().getView(at, null, menu), at, menu.getAdapter().getItemId(at));
    }

    /** The drawer row of a feature by its name, or of a checked-in event by its id. */
    private static int position(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            final Object item = list.getAdapter().getItem(i);
            // Event rows carry an EventCardTuple and are matched by event id. Any other row
            // matches if any of its texts equals the name. Returns -1 when no row matches.
            if (item instanceof ReactiveDataFacade.EventCardTuple ? text.equals(((ReactiveDataFacade.EventCardTuple) item).first.id)
                    : texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** A tap on an action bar item, dispatched as the framework does: to the activity, then its fragments. */
    private static void tap(MainActivity main, MenuItem item) throws Exception {
        // The options-panel feature id routes the item through the activity, which hands it on to
        // its fragments.
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        // The always-true wait comes after the dispatch, as after other taps, before the caller
        // goes on.
        waitFor(() -> true);
    }

    /** The action bar's item with this title, as the user finds it (on the bar or in its overflow). */
    private static MenuItem menuItem(MainActivity main, String title) throws Exception {
        // The action menu views exist only after the menu has been inflated, so at least one must
        // appear first. Each bar's whole menu is then searched.
        waitFor(() -> !find(main.getWindow().getDecorView(), ActionMenuView.class).isEmpty());
        for (ActionMenuView bar : find(main.getWindow().getDecorView(), ActionMenuView.class)) {
            final Menu menu = bar.getMenu();
            for (int i = 0; i < menu.size(); i++) {
                if (title.contentEquals(menu.getItem(i).getTitle())) {
                    return menu.getItem(i);
                }
            }
        }
        // A title that no bar offers fails the test, with the title as the message.
        throw new AssertionError(title);
    }

    private static Fragment leftMenu(MainActivity main) {
        // The drawer fragment is found by its tag, and the screen shown is whatever fragment
        // currently fills content_frame.
        return main.getSupportFragmentManager().findFragmentByTag("left_menu");
    }

    private static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Scans the backend's stored entries of one kind for the logged-in user's profile id and fails
     * the test if it is absent.
     */
    private JsonNode anna(String part) {
        for (JsonNode item : mBackend.state(part)) {
            if (item.path("id").asText().equals("profile-anna")) {
                return item;
            }
        }
        throw new AssertionError("no Anna in " + part);
    }

    /**
     * Each stored owner is an object keyed by briefcase id. This returns the first match, or null
     * while the app has not written one yet, which the chat test waits past.
     */
    private JsonNode briefcase(String id) {
        for (JsonNode owner : mBackend.state("briefcases")) {
            if (owner.has(id)) {
                return owner.get(id);
            }
        }
        return null;
    }

    /**
     * Finds the welcome post by its text rather than by a fixed id.
     */
    private String welcomePostId() {
        for (JsonNode content : mBackend.state("content")) {
            if (WELCOME.equals(content.path("attrs").path("text").asText())) {
                return content.path("id").asText();
            }
        }
        throw new AssertionError("no welcome post");
    }

    /** Another attendee acting on a phone of their own: signs in on a new device and calls one method in event-public. */
    private static JsonNode asUser(String name, String method, Object... params) throws Exception {
        // device.register's result is the new device's id. The later calls send it as a header so
        // the backend knows which device is signed in.
        final String device = rpc(null, "device.register", "android", "1", "1", null).asText();
        // The email and password are both built from the name passed in, so each attendee of the
        // fixture can be played.
        rpc(device, "device.loginIntoProfile", "brivivel", name + "@kabbalahinfoevents.example", name + "-light");
        return rpc(device, method, params);
    }

    private static JsonNode rpc(String device, String method, Object... params) throws Exception {
        // The backend's base address comes from a system property, and every call posts to its
        // /v4/ path.
        final HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("brivivel.backend") + "/v4/").openConnection();
        http.setDoOutput(true);
        // These headers choose the app and event that each call acts in.
        http.setRequestProperty("X-Kitapps-Application-Id", "kabbalahinfoevents");
        http.setRequestProperty("x-kitapps-application-event", "event-public");
        // Only device.register is called without a device, so the header is left out then.
        if (device != null) {
            http.setRequestProperty("x-kitapps-device", device);
        }
        // A JSON-RPC 2.0 envelope whose id is always 1, since each connection carries one request.
        // The varargs params are written as a JSON array.
        final Map<String, Object> request = new HashMap<>();
        request.put("jsonrpc", "2.0");
        request.put("id", 1);
        request.put("method", method);
        request.put("params", params);
        MAPPER.writeValue(http.getOutputStream(), request);
        final JsonNode answer = MAPPER.readTree(http.getInputStream());
        // Any error member fails the test, and the message includes the method name and the full
        // answer.
        assertNull(method + ": " + answer, answer.get("error"));
        // The caller gets the result member. Jackson's get gives null if the answer has no result.
        return answer.get("result");
    }
}
