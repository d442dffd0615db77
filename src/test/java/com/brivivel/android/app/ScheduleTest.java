/*
 * Robolectric tests that drive the schedule screens as a user would. Each test opens the app
 * through Screens.openApp, picks Schedule from the side menu, then clicks, long-presses and reads
 * views, calling waitFor between steps because the app finishes its work on later looper turns.
 * Session data comes from the Backend rule; one test changes what it serves, and another reads the
 * reports it collected. Reminders are checked first as alarms on the shadow AlarmManager, then,
 * after those alarms are fired, as notifications on the shadow NotificationManager. The private
 * helpers at the end find rows, menu items and the current fragment, and turn rows into strings
 * for comparison.
 */
package com.brivivel.android.app;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.fragments.schedule.MyScheduleFragment;
import com.brivivel.android.app.fragments.schedule.ScheduleFilteredByTracksFragment;
import com.brivivel.android.app.fragments.schedule.ScheduleRootFragment;
import com.brivivel.android.app.fragments.schedule.SessionFragment;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static com.brivivel.android.app.Screens.find;
import static com.brivivel.android.app.Screens.texts;
import static com.brivivel.android.app.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reminder code reads Robolectric's clock, so a test can set the time of day in May 2030. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.brivivel.android.app.receivers")
public class ScheduleTest {
    /**
     * JUnit runs this rule around each test. Tests change its responses through serve and read its
     * collected reports through state.
     */
    @Rule
    public final Backend mBackend = new Backend();

    /**
     * ARGB colour expected on the track strip of a Lectures row; rows appends it as a decimal int,
     * so it ends every expected row string.
     */
    private static final int LECTURES = 0xff1e88e5;
    /**
     * Track-strip colour expected for Workshops rows, compared the same way as LECTURES.
     */
    private static final int WORKSHOPS = 0xff43a047;

    @Test
    public void browseTheScheduleByDay() throws Exception {
        final MainActivity main = Screens.openApp();
        openSchedule(main);
        final ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // The pager has one page per day, so two days of sessions give a count of 2.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("May 14, 2030", pager.getAdapter().getPageTitle(0));
        assertEquals("May 15, 2030", pager.getAdapter().getPageTitle(1));
        // Only the first day's sessions are on this list, so Questions and answers, seen later
        // under the Lectures filter, is absent here.
        final StickyListHeadersListView day = dayList(pager);
        assertEquals(Arrays.asList("Opening lecture, 9:00 AM - 10:00 AM, Main hall " + LECTURES,
                "Study workshop, 11:00 AM - 12:30 PM, Room 2 " + WORKSHOPS), rows(day));

        final MenuItem search = menuItem(main, "Search");
        MenuItemCompat.expandActionView(search);
        // Text goes straight into the search field's SearchAutoComplete, the first one found under
        // the decor view, as if typed.
        find(main.getWindow().getDecorView(), SearchView.SearchAutoComplete.class).get(0).setText("room");
        // Filtering finishes on a later looper turn. "room" matches only the Room 2 session, so
        // the wait ends once one row is left.
        waitFor(() -> rows(day).size() == 1);
        assertEquals("Study workshop, 11:00 AM - 12:30 PM, Room 2 " + WORKSHOPS, rows(day).get(0));

        // Ticking only position 0 (Lectures) gives both lecture sessions, including one that is
        // not on the first day's page.
        assertEquals(Arrays.asList("Opening lecture, 9:00 AM - 10:00 AM, Main hall " + LECTURES,
                "Questions and answers, 10:00 AM - 11:00 AM, Main hall " + LECTURES), rows(filterByTracks(main, 0)));
    }

    @Test
    public void viewSessionDetails() throws Exception {
        final MainActivity main = Screens.openApp();
        openSchedule(main);
        final StickyListHeadersListView day = dayList((ViewPager) main.findViewById(R.id.pager));
        sessionRow(day, "Opening lecture").performClick();
        // The session screen replaces the schedule in the content frame, and its views can be read
        // only once it is resumed.
        waitFor(() -> content(main) instanceof SessionFragment && content(main).isResumed());
        final View session = content(main).getView();
        // The tab pager's adapter is set after the view exists, so the test waits for it before
        // reading tabs.
        waitFor(() -> ((ViewPager) session.findViewById(R.id.view_pager)).getAdapter() != null);
        final ViewPager tabs = (ViewPager) session.findViewById(R.id.view_pager);
        assertEquals(Arrays.asList("Opening lecture", "9:00 AM - 10:00 AM", "Main hall"),
                clean(texts(session.findViewById(R.id.main))));
        assertEquals(LECTURES, ((ColorDrawable) session.findViewById(R.id.track_view).getBackground()).getColor());
        assertEquals(3, tabs.getAdapter().getCount());
        // The description tab is a WebView; its shadow records the HTML last given to
        // loadDataWithBaseURL.
        assertEquals("<p>Welcome and introduction to the program.</p>",
                shadowOf(find(tabs, WebView.class).get(0)).getLastLoadDataWithBaseURL().data);

        // Tapping the Speakers label moves the pager to tab 1; the wait also needs that tab's
        // texts to be loaded.
        session.findViewById(R.id.speakers_text_view).performClick();
        waitFor(() -> tabs.getCurrentItem() == 1 && texts(tabs).contains("David Cohen"));
        session.findViewById(R.id.documents_text_view).performClick();
        waitFor(() -> tabs.getCurrentItem() == 2 && texts(tabs).contains("program.pdf"));
        final ImageView icon = (ImageView) tabs.findViewById(R.id.icon);
        // The shadow drawable records its resource id, which proves the document row shows the PDF
        // icon.
        assertEquals(R.drawable.ic_pdf, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // Back pops the session screen. The day list is looked up again afterwards, because the
        // old view reference may belong to a list that was rebuilt.
        main.onBackPressed();
        waitFor(() -> content(main) instanceof ScheduleRootFragment && content(main).isResumed());
        sessionRow(dayList((ViewPager) main.findViewById(R.id.pager)), "Study workshop").performClick();
        waitFor(() -> content(main) instanceof SessionFragment && content(main).isResumed()
                && ((ViewPager) content(main).getView().findViewById(R.id.view_pager)).getAdapter() != null);
        final View workshop = content(main).getView();
        // The workshop has no documents, so its pager has two tabs and its Documents label is
        // GONE.
        assertEquals(2, ((ViewPager) workshop.findViewById(R.id.view_pager)).getAdapter().getCount());
        // Only the first five texts are compared: the header plus the visible tab labels, before
        // any tab content.
        assertEquals(Arrays.asList("Study workshop", "11:00 AM - 12:30 PM", "Room 2", "Description", "Speakers"),
                clean(texts(workshop)).subList(0, 5));
        assertEquals(View.GONE, workshop.findViewById(R.id.documents_text_view).getVisibility());
    }

    @Test
    public void buildMyScheduleWithReminders() throws Exception {
        final MainActivity main = Screens.openApp();
        openSchedule(main);
        final StickyListHeadersListView day = dayList((ViewPager) main.findViewById(R.id.pager));
        // A 15-minute reminder for the 9:00 session must set an alarm at 8:45, as the next
        // assertions check.
        choose(sessionRow(day, "Opening lecture"), R.id.remind_in_15_min_button);
        waitFor(() -> alarms(main).size() == 1);
        final ShadowAlarmManager.ScheduledAlarm alarm = alarms(main).get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(Instant.parse("2030-05-14T08:45:00Z").toEpochMilli(), alarm.triggerAtTime);
        // The pending intent carries the session id as a category, which is how the fired alarm
        // identifies its session.
        assertTrue(shadowOf(alarm.operation).getSavedIntent().hasCategory("session-1"));
        // Saving with a reminder also reports a favourite to the backend, carrying the session id
        // and the lead in minutes.
        waitFor(() -> favorited("session-1", "15"));
        // Cancel here still saves the session but sets no reminder, so the alarm count stays at 1.
        choose(sessionRow(day, "Study workshop"), R.id.remind_cancel_button);
        waitFor(() -> saved(day, "Study workshop"));
        assertEquals(1, alarms(main).size());

        tap(main, menuItem(main, "My Schedule"));
        waitFor(() -> content(main) instanceof MyScheduleFragment && content(main).isResumed());
        final StickyListHeadersListView mine = find(content(main).getView(), StickyListHeadersListView.class).get(0);
        waitFor(() -> mine.getAdapter() != null && mine.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("Opening lecture, 9:00 AM - 10:00 AM, Main hall " + LECTURES,
                "Study workshop, 11:00 AM - 12:30 PM, Room 2 " + WORKSHOPS), rows(mine));

        // Removing the lecture from My Schedule also drops its alarm, so the count goes from 1 to
        // 0.
        choose(sessionRow(mine, "Opening lecture"), R.id.remind_remove_yes);
        waitFor(() -> mine.getAdapter().getCount() == 1);
        assertEquals(0, alarms(main).size());
        choose(sessionRow(mine, "Study workshop"), R.id.remind_remove_yes);
        // When the last saved session is removed, the list is hidden and the empty-state texts
        // take its place.
        waitFor(() -> mine.getVisibility() == View.GONE);
        assertEquals(Arrays.asList("Your schedule is empty", "Long press a session to save it to your schedule"),
                texts(content(main).getView()));
    }

    @Test
    public void sessionReminderNotification() throws Exception {
        final MainActivity main = Screens.openApp();
        openSchedule(main);
        final StickyListHeadersListView day = dayList((ViewPager) main.findViewById(R.id.pager));
        choose(sessionRow(day, "Opening lecture"), R.id.remind_in_30_min_button);
        waitFor(() -> alarms(main).size() == 1);
        final ShadowAlarmManager.ScheduledAlarm alarm = alarms(main).get(0);
        // A 30-minute lead on the 9:00 session gives 8:30.
        assertEquals(Instant.parse("2030-05-14T08:30:00Z").toEpochMilli(), alarm.triggerAtTime);
        choose(sessionRow(day, "Study workshop"), R.id.remind_in_60_min_button);
        waitFor(() -> alarms(main).size() == 2);

        for (ShadowAlarmManager.ScheduledAlarm fired : alarms(main)) {
            // Firing goes through the shadow AlarmManager, which delivers each alarm's pending
            // intent to its receiver.
            shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).fireAlarm(fired);
        }
        // The receivers post their notifications on the main looper, so it is drained before
        // reading them.
        shadowOf(Looper.getMainLooper()).idle();
        // With both reminders showing, each tap opens its own session.
        for (String[] reminder : new String[][]{{"session-1", "Opening lecture", "30"}, {"session-2", "Study workshop", "60"}}) {
            // Each notification is looked up by a tag built from "reminder_" and the session id,
            // and by a shared numeric id. Separate tags keep the two reminders apart.
            final Notification notification = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE))
                    .getNotification("reminder_" + reminder[0], 465);
            // The text joins the title and the lead, for example "Opening lecture in 30 minutes."
            assertEquals(reminder[1] + " in " + reminder[2] + " minutes.", shadowOf(notification).getContentText());
            assertEquals(main.getString(R.string.app_name), shadowOf(notification).getContentTitle());

            final Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
            // The tap intent is replayed by starting ModalEventActivity with it, which must show
            // that reminder's own session.
            final ModalEventActivity modal = Robolectric.buildActivity(ModalEventActivity.class, tap).setup().get();
            waitFor(() -> {
                final Fragment shown = modal.getSupportFragmentManager().findFragmentById(R.id.content_frame);
                return shown instanceof SessionFragment && shown.isResumed() && texts(shown.getView()).contains(reminder[1]);
            });
        }
    }

    @Test
    public void aSessionInTwoTickedTracksIsListedOnce() throws Exception {
        // The two strings differ only by adding track-2 to the track list of the session ending at
        // 11:00 on the second day, so that session belongs to both tracks.
        mBackend.serve("\"endTime\": \"2030-05-15T11:00:00.000000+0000\",\n                  \"track\": [\n                    \"track-1\"",
                "\"endTime\": \"2030-05-15T11:00:00.000000+0000\",\n                  \"track\": [\n                    \"track-1\", \"track-2\"");
        final MainActivity main = Screens.openApp();
        openSchedule(main);
        // With both tracks ticked, the two-track session must appear once, giving three rows
        // rather than four.
        assertEquals(Arrays.asList("Opening lecture, 9:00 AM - 10:00 AM, Main hall " + LECTURES,
                "Study workshop, 11:00 AM - 12:30 PM, Room 2 " + WORKSHOPS,
                "Questions and answers, 10:00 AM - 11:00 AM, Main hall " + LECTURES), rows(filterByTracks(main, 0, 1)));
    }

    @Test
    public void anUnknownSessionShowsNoSuchSessionAndGoesBack() throws Exception {
        final MainActivity main = Screens.openApp();
        final Intent intent = ModalEventActivity.intent(main, null, null, SessionFragment.newInstance("session-404"));
        final ModalEventActivity modal = Robolectric.buildActivity(ModalEventActivity.class, intent).setup().get();
        // For an unknown id the activity finishes itself after showing its message in an alert
        // dialog.
        waitFor(() -> modal.isFinishing());
        assertEquals("No such session", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void remindersWhoseTimeHasPassedAreNotSet() throws Exception {
        final MainActivity main = Screens.openApp();
        openSchedule(main);
        // Moving the clock to 8:50 puts the lecture's 15-minute reminder (8:45) in the past, while
        // the workshop's 60-minute reminder (10:00) is still ahead.
        SystemClock.setCurrentTimeMillis(Instant.parse("2030-05-14T08:50:00Z").toEpochMilli());
        final StickyListHeadersListView day = dayList((ViewPager) main.findViewById(R.id.pager));
        choose(sessionRow(day, "Opening lecture"), R.id.remind_in_15_min_button);
        waitFor(() -> saved(day, "Opening lecture"));
        choose(sessionRow(day, "Study workshop"), R.id.remind_in_60_min_button);
        // The lecture is saved without an alarm, so exactly one alarm, for the workshop, is
        // expected.
        waitFor(() -> saved(day, "Study workshop") && alarms(main).size() == 1);
        assertEquals(Instant.parse("2030-05-14T10:00:00Z").toEpochMilli(), alarms(main).get(0).triggerAtTime);
        assertTrue(shadowOf(alarms(main).get(0).operation).getSavedIntent().hasCategory("session-2"));
    }

    /** Ticks the tracks at these positions in the "Tracks" dialog (Lectures, Workshops); returns the filtered list. */
    private static StickyListHeadersListView filterByTracks(MainActivity main, int... ticked) throws Exception {
        tap(main, menuItem(main, "Tracks"));
        final AlertDialog tracks = ShadowAlertDialog.getLatestAlertDialog();
        final ListView trackList = find(tracks.getWindow().getDecorView(), ListView.class).get(0);
        // Each dialog row yields a one-item text list, so its toString reads "[Lectures]".
        assertEquals(Arrays.asList("[Lectures]", "[Workshops]"), Arrays.asList(texts(row(trackList, 0)).toString(), texts(row(trackList, 1)).toString()));
        for (int position : ticked) {
            // The dialog's child index is used as the position, which matches while the list shows
            // from its first row.
            trackList.getChildAt(position).performClick();
        }
        // The ticks take effect only when the positive button is pressed, which switches the
        // content to the filtered fragment.
        tracks.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> content(main) instanceof ScheduleFilteredByTracksFragment && content(main).isResumed());
        final StickyListHeadersListView filtered = find(content(main).getView(), StickyListHeadersListView.class).get(0);
        waitFor(() -> filtered.getAdapter() != null);
        return filtered;
    }

    /** A long press on the row, then a tap on one of the choices it offers. */
    private static void choose(View row, int choice) throws Exception {
        row.performLongClick();
        // The choice buttons are looked up from the parent of the row's main view, so they are
        // siblings of the part that was long-pressed.
        final View button = ((View) row.getParent()).findViewById(choice);
        // The choices appear after the long press is handled, so the click waits until the button
        // is shown.
        waitFor(() -> button.isShown());
        button.performClick();
    }

    /** Whether the row shows the session as saved: the bookmark icon before its title. */
    private static boolean saved(StickyListHeadersListView list, String title) {
        // Index 0 of getCompoundDrawables is the drawable before the text, which is set only for
        // saved sessions.
        return ((TextView) sessionRow(list, title).findViewById(R.id.title_text_view)).getCompoundDrawables()[0] != null;
    }

    /** Whether the backend's Keen collector got the "favorite" report of this session and lead. */
    private boolean favorited(String session, String reminder) {
        // Jackson's path returns a missing node instead of null, and asText then gives an empty
        // string, so reports lacking a field simply fail the match.
        for (JsonNode report : mBackend.state("keen")) {
            final JsonNode event = report.path("event");
            if ("favorite".equals(event.path("action").asText()) && session.equals(event.path("objectId").asText())
                    && reminder.equals(event.path("reminder").asText())) {
                return true;
            }
        }
        return false;
    }

    private static List<ShadowAlarmManager.ScheduledAlarm> alarms(MainActivity main) {
        return shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private static List<String> clean(List<String> texts) {
        final List<String> cleaned = new ArrayList<>();
        for (String text : texts) {
            // Time formats can use a narrow no-break space before AM/PM. Replacing it lets the
            // expected strings use plain spaces.
            cleaned.add(text.replace('\u202f', ' '));
        }
        return cleaned;
    }

    /** The shown row of the session with this title: the part a user taps or long-presses. */
    private static View sessionRow(StickyListHeadersListView list, String title) {
        // Only rows currently laid out as children are searched, so a session scrolled out of view
        // is reported as not shown.
        for (int i = 0; i < list.getWrappedList().getChildCount(); i++) {
            final View row = list.getWrappedList().getChildAt(i);
            if (title.contentEquals(((TextView) row.findViewById(R.id.title_text_view)).getText())) {
                // The row's main view is returned, because it takes clicks and long presses and
                // its parent holds the choice buttons.
                return row.findViewById(R.id.main);
            }
        }
        throw new AssertionError(title + " is not shown");
    }

    private static StickyListHeadersListView dayList(ViewPager pager) throws Exception {
        // Both the list and its adapter appear on later passes; the first list found anywhere in
        // the pager's tree is used.
        waitFor(() -> !find(pager, StickyListHeadersListView.class).isEmpty()
                && find(pager, StickyListHeadersListView.class).get(0).getAdapter() != null);
        return find(pager, StickyListHeadersListView.class).get(0);
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a new view for the position; it is not the
        // view on screen.
        return list.getAdapter().getView(position, null, list);
    }

    /** Each session row as its texts and track colour. */
    private static List<String> rows(StickyListHeadersListView list) {
        final List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every adapter item is built here, not only visible rows. An example result is "Study
            // workshop, 11:00 AM - 12:30 PM, Room 2 " followed by the colour int.
            final View row = list.getAdapter().getView(i, null, list.getWrappedList());
            rows.add(String.join(", ", texts(row)).replace('\u202f', ' ') + " " + ((ColorDrawable) row.findViewById(R.id.track_view).getBackground()).getColor());
        }
        return rows;
    }

    /** A tap on an action bar item, dispatched as the framework does: to the activity, then its fragments. */
    private static void tap(MainActivity main, MenuItem item) throws Exception {
        // The item is handed to onMenuItemSelected for the options panel, as the framework does
        // when the item is tapped.
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        // A condition that is always true makes waitFor run exactly one idle pass, so the
        // selection's effects can start.
        waitFor(() -> true);
    }

    /** The action bar's item with this title, as the user sees it. */
    private static MenuItem menuItem(MainActivity main, String title) throws Exception {
        // The action bar fills its menu later, so the test waits until an item with this title is
        // both present and visible.
        waitFor(() -> {
            for (ActionMenuView bar : find(main.getWindow().getDecorView(), ActionMenuView.class)) {
                final Menu menu = bar.getMenu();
                for (int i = 0; i < menu.size(); i++) {
                    if (title.contentEquals(menu.getItem(i).getTitle()) && menu.getItem(i).isVisible()) {
                        return true;
                    }
                }
            }
            return false;
        });
        // The second pass returns the first item with a matching title in any bar, without
        // checking visibility again.
        for (ActionMenuView bar : find(main.getWindow().getDecorView(), ActionMenuView.class)) {
            for (int i = 0; i < bar.getMenu().size(); i++) {
                if (title.contentEquals(bar.getMenu().getItem(i).getTitle())) {
                    return bar.getMenu().getItem(i);
                }
            }
        }
        throw new AssertionError(title);
    }

    private static void openSchedule(MainActivity main) throws Exception {
        final ListView menu = (ListView) main.findViewById(R.id.menu_list_view);
        // The side menu's adapter fills in later, so the test waits until a row's texts include
        // Schedule.
        waitFor(() -> position(menu, "Schedule") >= 0);
        final int at = position(menu, "Schedule");
        // A click on that position is simulated, with a freshly built row view standing in for the
        // shown one.
        menu.performItemClick(row(menu, at), at, menu.getAdapter().getItemId(at));
        waitFor(() -> content(main) instanceof ScheduleRootFragment && content(main).isResumed());
    }

    private static int position(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Returns -1 when no row has the text, which keeps waitFor polling.
            if (texts(row(list, i)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    private static Fragment content(MainActivity main) {
        // The fragment in the content frame is what the tests treat as the current screen.
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
