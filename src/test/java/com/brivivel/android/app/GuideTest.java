/*
 * Drives the app's guide screens end to end under Robolectric, one test per flow. Each test opens
 * the main activity through Screens.openApp, moves around by tapping drawer entries, list rows,
 * texts and action bar items, then waits with Screens.waitFor until the content frame holds the
 * expected fragment and texts before comparing what the screen lists. The Backend rule serves the
 * data for every test; tests that need other data call mBackend.serve with a piece of served text
 * and its replacement before openApp, and the bookmark tests read uploads back with state. The
 * private helpers keep no state and look up the fragment in R.id.content_frame on every call, so
 * they stay valid after fragments are replaced. GuideBuild shadows Resources so the tests that
 * name it in @Config run as a non-social build.
 */
package com.brivivel.android.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.internal.view.menu.MenuBuilder;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.fragments.LoginFragment;
import com.brivivel.android.app.fragments.TimeLineFragment;
import com.brivivel.android.app.fragments.WebViewFeatureFragment;
import com.brivivel.android.app.fragments.bookmarks.BookmarkEventFragment;
import com.brivivel.android.app.fragments.bookmarks.BookmarksFragment;
import com.brivivel.android.app.fragments.guide.AboutDetailsFragment;
import com.brivivel.android.app.fragments.guide.AboutListFragment;
import com.brivivel.android.app.fragments.guide.ExhibitorDetailsFragment;
import com.brivivel.android.app.fragments.guide.GuideDashboardFragment;
import com.brivivel.android.app.fragments.guide.GuideDashboardListFragment;
import com.brivivel.android.app.fragments.guide.MapFiltersFragment;
import com.brivivel.android.app.fragments.guide.MapFragment;
import com.brivivel.android.app.fragments.guide.MapListFragment;
import com.brivivel.android.app.fragments.guide.PagerFragment;
import com.brivivel.android.app.fragments.guide.PlaceFragment;
import com.brivivel.android.app.fragments.guide.SpeakerDetailsFragment;
import com.brivivel.android.app.fragments.guide.SpeakersFragment;
import com.brivivel.android.app.fragments.guide.SponsorDetailsFragment;
import com.brivivel.android.app.fragments.profile.SignupStep1Fragment;
import com.brivivel.android.app.fragments.slidingmenu.SearchFragment;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.fasterxml.jackson.databind.JsonNode;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okio.ByteString;

import static com.brivivel.android.app.Screens.find;
import static com.brivivel.android.app.Screens.openApp;
import static com.brivivel.android.app.Screens.texts;
import static com.brivivel.android.app.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/** Guide features (jobs 27-37) and the guide dashboards of job 3, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    /**
     * JUnit builds a fresh Backend for each test and applies it around that test, so a serve call
     * in one test does not carry into the next.
     */
    @Rule
    public final Backend mBackend = new Backend();

    /**
     * With GuideBuild the app starts on the guide dashboard instead of the social home, and the
     * served data asks for the list form of that dashboard.
     */
    @Test
    @Config(shadows = GuideBuild.class)
    public void job3GuideDashboardList() throws Exception {
        final MainActivity main = openApp();
        // The condition checks the fragment type and its text together, because the fragment can
        // be attached before its data has arrived.
        waitFor(() -> content(main) instanceof GuideDashboardListFragment && texts(content(main).getView()).contains("Kabbalah Info Events"));
        // texts gives the visible texts in view order, so this single string checks both the
        // content and the order of the dashboard rows.
        assertEquals("[Kabbalah Info Events, May 14 - 15, 2030, Tel Aviv, Schedule, Speakers, Sponsors, Exhibitors, Map, About]",
                texts(content(main).getView()).toString());
        tap(main, "Speakers");
        waitFor(() -> content(main) instanceof SpeakersFragment && texts(content(main).getView()).contains("Sarah Levi"));
    }

    @Test
    @Config(shadows = GuideBuild.class)
    public void job3GuideDashboardGrid() throws Exception {
        // Switching homeType from list to tile in the served JSON makes the app pick the paged
        // grid dashboard instead of the list.
        mBackend.serve("\"homeType\": \"list\"", "\"homeType\": \"tile\"");
        final MainActivity main = openApp();
        waitFor(() -> content(main) instanceof GuideDashboardFragment && texts(content(main).getView()).contains("Kabbalah Info Events"));
        final ViewPager pages = find(content(main).getView(), ViewPager.class).get(0);
        // The grid spreads its tiles over two pages; the nine tiles checked next are those of the
        // current page only.
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals("[Schedule, Speakers, Sponsors, Exhibitors, Map, About, Website, News, Twitter]", texts(page(main)).toString());
        tap(main, "Map");
        // Four texts means the Map and List tabs plus both place markers, the same count job31
        // spells out.
        waitFor(() -> content(main) instanceof MapFragment && texts(content(main).getView()).size() == 4);
        tapText(main, "List");
        waitFor(() -> content(main) instanceof MapListFragment && texts(content(main).getView()).contains("Seaside Hotel"));
        // Back must return to the grid, so the map screen was added on top of the dashboard and
        // did not replace it.
        main.onBackPressed();
        waitFor(() -> content(main) instanceof GuideDashboardFragment);
    }

    @Test
    public void job27BrowseSpeakers() throws Exception {
        final MainActivity main = openApp();
        drawer(main, "Speakers");
        waitFor(() -> texts(content(main).getView()).contains("Sarah Levi"));
        assertEquals("[Lecturers, David Cohen, Senior lecturer, Kabbalah Info, Uncategorized, Sarah Levi, Workshop leader, Kabbalah Info]",
                texts(content(main).getView()).toString());

        tap(main, "David Cohen");
        waitFor(() -> content(main) instanceof SpeakerDetailsFragment && texts(content(main).getView()).contains("+972000000001"));
        // The action bar keeps the feature's name and does not switch to the speaker's name on the
        // details screen.
        assertEquals("Speakers", main.getSupportActionBar().getTitle());
        assertTrue(webData(main).contains("Teaches the introductory courses."));
        tapText(main, "david.cohen@kabbalahinfoevents.example");
        // Tapping an email address starts a chooser, so the actual ACTION_SEND intent is carried
        // inside it as EXTRA_INTENT.
        final Intent email = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("[david.cohen@kabbalahinfoevents.example]", Arrays.toString(email.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        tapText(main, "+972000000001");
        final Intent dial = shadowOf(main).getNextStartedActivity();
        // Action and data are joined into one string so a single assert checks both parts of the
        // dial intent.
        assertEquals(Intent.ACTION_DIAL + " tel:+972000000001", dial.getAction() + " " + dial.getData());

        tapText(main, "Sessions");
        final ViewPager pages = find(content(main).getView(), ViewPager.class).get(0);
        // The Sessions tab is the second page of the details pager, index 1.
        assertEquals(1, pages.getCurrentItem());
        assertTrue(texts(pages).containsAll(Arrays.asList("Opening lecture", "Questions and answers")));
    }

    @Test
    public void job28BrowseSponsors() throws Exception {
        final MainActivity main = openApp();
        drawer(main, "Sponsors");
        waitFor(() -> texts(content(main).getView()).contains("Open Media"));
        // Each level header comes before the sponsors filed under it.
        assertEquals("[Gold, Light Books, Silver, Open Media]", texts(content(main).getView()).toString());

        tap(main, "Open Media");
        waitFor(() -> content(main) instanceof SponsorDetailsFragment && texts(content(main).getView()).contains("hello@openmedia.example"));
        assertEquals("[Open Media, https://openmedia.example, hello@openmedia.example, +972000000011]", texts(content(main).getView()).toString());
        assertTrue(webData(main).contains("Streams the lectures."));
        tapText(main, "https://openmedia.example");
        assertEquals("https://openmedia.example", shadowOf(main).getNextStartedActivity().getDataString());
        tapText(main, "hello@openmedia.example");
        final Intent email = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("[hello@openmedia.example]", Arrays.toString(email.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        tapText(main, "+972000000011");
        assertEquals("tel:+972000000011", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void aSponsorWithoutALevelIsListedAsUncategorized() throws Exception {
        // Removing the sponsor's level array from the served JSON leaves it with no level, so its
        // header turns into Uncategorized.
        mBackend.serve("\"level\": [\n                \"level-silver\"\n              ],\n", "");
        final MainActivity main = openApp();
        drawer(main, "Sponsors");
        waitFor(() -> texts(content(main).getView()).contains("Open Media"));
        assertEquals("[Gold, Light Books, Uncategorized, Open Media]", texts(content(main).getView()).toString());
    }

    @Test
    public void job29BrowseExhibitors() throws Exception {
        final MainActivity main = openApp();
        drawer(main, "Exhibitors");
        waitFor(() -> texts(content(main).getView()).contains("Songs of Light"));
        // Each exhibitor row shows the exhibitor's name followed by the short code the data gives
        // it, grouped under category headers.
        assertEquals("[Books, Book Corner, A1, Music, Songs of Light, B2]", texts(content(main).getView()).toString());

        tap(main, "Songs of Light");
        waitFor(() -> content(main) instanceof ExhibitorDetailsFragment && texts(content(main).getView()).contains("music@songsoflight.example"));
        assertEquals("[Songs of Light, B2, https://songsoflight.example, music@songsoflight.example, +972000000021]",
                texts(content(main).getView()).toString());
        assertTrue(webData(main).contains("Recordings of the event's music."));
        tapText(main, "+972000000021");
        assertEquals("tel:+972000000021", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void job30ReviewAndSyncBookmarks() throws Exception {
        final MainActivity main = openApp();
        drawer(main, "Speakers");
        waitFor(() -> texts(content(main).getView()).contains("David Cohen"));
        // A long click on the speaker row bookmarks that speaker; the Bookmarks menu item then
        // opens the bookmark list.
        row(main, "David Cohen").performLongClick();
        main.onOptionsItemSelected(menuItem(main, "Bookmarks"));
        waitFor(() -> content(main) instanceof BookmarkEventFragment && texts(content(main).getView()).contains("Kabbalah Info Events"));
        // The event card counts the bookmark made a moment ago, so the count here is 1.
        assertEquals("[Kabbalah Info Events, 1 bookmark]", texts(content(main).getView()).toString());

        // Pulling the list down starts a sync, which must leave exactly one briefcase record on
        // the backend.
        pull(find(content(main).getView(), SwipeRefreshLayout.class).get(0));
        waitFor(() -> mBackend.state("briefcases").size() == 1);
        // JsonNode.path gives a missing node instead of null when a key is absent, so a wrong key
        // fails the equality below and not with an exception.
        final String saved = mBackend.state("briefcases").elements().next().path("follow:speaker-1").path("attrs").toString();
        assertEquals("{\"event\":\"kabbalahinfoevents\",\"followType\":\"speaker\",\"targetId\":\"speaker-1\"}", saved);

        tap(main, "Kabbalah Info Events");
        waitFor(() -> content(main) instanceof BookmarksFragment && texts(content(main).getView()).contains("David Cohen"));
        assertEquals("[Speakers, David Cohen, Senior lecturer, Kabbalah Info]", texts(content(main).getView()).toString());
        tap(main, "David Cohen");
        // Robolectric only records started activities, so the modal activity is built from the
        // recorded intent and set up by hand.
        final ModalEventActivity modal = Robolectric.buildActivity(ModalEventActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> texts(modal.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView())
                .contains("david.cohen@kabbalahinfoevents.example"));
    }

    @Test
    public void aSyncUploadsNoBookmarkThatAnEarlierSyncLoaded() throws Exception {
        final MainActivity main = openApp();
        drawer(main, "Speakers");
        waitFor(() -> texts(content(main).getView()).contains("David Cohen"));
        row(main, "David Cohen").performLongClick();
        // The sync runs only after the bookmark is stored locally, or the first sync could upload
        // nothing.
        waitFor(() -> !main.getBriefcaseHelper().loadFromStorage().isEmpty());
        // toBlocking().single() waits for the sync to emit exactly one result and fails if it
        // takes more than 15 seconds.
        main.getBriefcaseHelper().sync().timeout(15, TimeUnit.SECONDS).toBlocking().single();
        // Snapshot of the uploaded record after the first sync; two more syncs must leave it
        // exactly equal, so a later sync does not write the bookmark again.
        final JsonNode saved = mBackend.state("briefcases").elements().next().path("follow:speaker-1");
        for (int i = 0; i < 2; i++) {
            main.getBriefcaseHelper().sync().timeout(15, TimeUnit.SECONDS).toBlocking().single();
        }
        assertEquals(saved, mBackend.state("briefcases").elements().next().path("follow:speaker-1"));
    }

    @Test
    public void job31FindPlacesOnAMapAndNavigate() throws Exception {
        final MainActivity main = openApp();
        drawer(main, "Map");
        waitFor(() -> texts(content(main).getView()).size() == 4);
        // Markers show up as lat/lng texts after the Map and List tabs, one per place.
        assertEquals("[Map, List, lat/lng: (32.0853,34.7818), lat/lng: (32.0809,34.768)]", texts(content(main).getView()).toString());

        tapMenu(main, "Filter");
        waitFor(() -> content(main) instanceof MapFiltersFragment && texts(content(main).getView()).contains("Hotels"));
        assertEquals("[All, Hotels, Venue]", texts(content(main).getView()).toString());
        // Tapping Hotels selects that category, and Done returns to the map with the filter
        // applied.
        tap(main, "Hotels");
        tapMenu(main, "Done");
        // Three texts now means the tabs and a single marker: the filter hid the other place.
        waitFor(() -> content(main) instanceof MapFragment && texts(content(main).getView()).size() == 3);
        assertEquals("[Map, List, lat/lng: (32.0809,34.768)]", texts(content(main).getView()).toString());

        tapText(main, "List");
        waitFor(() -> content(main) instanceof MapListFragment && texts(content(main).getView()).contains("Seaside Hotel"));
        // The list keeps category headers even with the filter set, and each place row shows its
        // name and address.
        assertEquals("[Map, List, Hotels, Seaside Hotel, 10 Beach Road, Tel Aviv, Venue, Convention Center, 1 Convention Square, Tel Aviv]",
                texts(content(main).getView()).toString());
        tap(main, "Seaside Hotel");
        waitFor(() -> content(main) instanceof PlaceFragment && texts(content(main).getView()).contains("10 Beach Road, Tel Aviv"));
        assertEquals("Seaside Hotel", main.getSupportActionBar().getTitle());
        tapText(main, "Directions");
        // Directions starts a geo URI with the place's coordinates and its address as the q query,
        // with spaces written as plus signs.
        assertEquals("geo:32.0809,34.768?q=10+Beach+Road,+Tel+Aviv", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void job32ViewExhibitFloorMaps() throws Exception {
        final MainActivity main = openApp();
        drawer(main, "Exhibit Map");
        // The image view is shown only once the floor map file is ready, so this wait also covers
        // the download.
        waitFor(() -> find(content(main).getView(), SubsamplingScaleImageView.class).get(0).isShown());
        assertEquals("[Hall A]", texts(content(main).getView()).toString());
        // The backend's base URL comes from the brivivel.backend system property, so the test
        // builds the same image URL the served data points to.
        final String url = System.getProperty("brivivel.backend") + "/images/hall-a.png";
        // The cached map is named by the MD5 hex of the URL's UTF-8 bytes inside the app's
        // external files directory.
        final File map = new File(main.getExternalFilesDir(null), ByteString.encodeUtf8(url).md5().hex());
        // The file must match byte for byte what a fresh download of the same URL returns.
        assertTrue(Arrays.equals(new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes(),
                Files.readAllBytes(map.toPath())));
    }

    @Test
    public void anExhibitMapThatCannotBeDownloadedShowsTheErrorState() throws Exception {
        // The image URL is moved to another path under the same backend, where this test expects
        // the download to fail.
        mBackend.serve("{backend}/images/hall-a.png", "{backend}/nothing/hall-a.png");
        final MainActivity main = openApp();
        drawer(main, "Exhibit Map");
        // The whole text list must be exactly the map's title and Error, so no half-loaded state
        // is left on screen.
        waitFor(() -> texts(content(main).getView()).equals(Arrays.asList("Hall A", "Error")));
        assertFalse(find(content(main).getView(), SubsamplingScaleImageView.class).get(0).isShown());
    }

    @Test
    public void anExhibitMapBehindALongSignedUrlIsShown() throws Exception {
        // The query adds 25 copies of ten digits, 250 characters; since the cache name is an MD5
        // hex of the URL, it stays 32 characters however long the URL is.
        mBackend.serve("{backend}/images/hall-a.png",
                "{backend}/images/hall-a.png?signature=" + String.join("", Collections.nCopies(25, "0123456789")));
        final MainActivity main = openApp();
        drawer(main, "Exhibit Map");
        waitFor(() -> find(content(main).getView(), SubsamplingScaleImageView.class).get(0).isShown());
    }

    @Test
    public void anExhibitMapWhoseDownloadBreaksOffLeavesNoFile() throws Exception {
        // Port 0 lets the system pick a free port, the backlog is 1 and the socket listens on
        // loopback only, as it serves a single request.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The thread answers one connection with a header claiming 1000 body bytes but sends
            // only the 7 bytes of partial before the socket closes, so the download breaks off
            // midway.
            new Thread(() -> {
                try (Socket socket = server.accept()) {
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\npartial".getBytes("US-ASCII"));
                } catch (IOException e) {
                    // the test has ended
                }
            }).start();
            // The URL points at the local socket's own address and port, so the app's image
            // request reaches the thread above.
            final String url = "http://" + server.getInetAddress().getHostAddress() + ":" + server.getLocalPort() + "/hall-a.png";
            mBackend.serve("{backend}/images/hall-a.png", url);
            final MainActivity main = openApp();
            drawer(main, "Exhibit Map");
            waitFor(() -> texts(content(main).getView()).equals(Arrays.asList("Hall A", "Error")));
            // The file the download would have written, named as in job32, must not exist after
            // the broken transfer.
            assertFalse(new File(main.getExternalFilesDir(null), ByteString.encodeUtf8(url).md5().hex()).exists());
        }
    }

    @Test
    public void job33ReadAbout() throws Exception {
        final MainActivity main = openApp();
        drawer(main, "About");
        waitFor(() -> content(main) instanceof AboutListFragment && texts(content(main).getView()).contains("Getting there"));
        assertEquals("[About the event, Getting there]", texts(content(main).getView()).toString());
        tap(main, "Getting there");
        // getTitle returns a CharSequence, so contentEquals compares it with the expected title by
        // content.
        waitFor(() -> content(main) instanceof AboutDetailsFragment && "Getting there".contentEquals(main.getSupportActionBar().getTitle()));
        assertTrue(webData(main).contains("The venue is a short walk from the central station."));
    }

    @Test
    public void job34ReadNews() throws Exception {
        final MainActivity main = openApp();
        drawer(main, "News");
        waitFor(() -> texts(content(main).getView()).contains("Doors open at 8:30"));
        final List<String> news = texts(content(main).getView());
        assertEquals("Event news", news.get(0));
        // Index above 0 puts the first item after the header; the chained comparisons then fix the
        // order of the three news items.
        assertTrue(0 < news.indexOf("Winter Convention: the program is out")
                && news.indexOf("Winter Convention: the program is out") < news.indexOf("Study books at the convention")
                && news.indexOf("Study books at the convention") < news.indexOf("Doors open at 8:30"));
        tap(main, "Doors open at 8:30");
        waitFor(() -> content(main) instanceof AboutDetailsFragment);
        assertEquals("Doors open at 8:30", main.getSupportActionBar().getTitle());
        assertTrue(webData(main).contains("Coffee is served in the lobby from 8:30."));
    }

    @Test
    public void theTimelineNewsCardOpensTheNews() throws Exception {
        // The timeline belongs to a signed-in event, so openEvent logs in and opens the event
        // first.
        final MainActivity event = openEvent();
        final ListView timeline = (ListView) content(event).getView().findViewById(R.id.list);
        // The card's button is looked up again on each check, since the timeline adapter can
        // change while data loads.
        waitFor(() -> timelineButton(timeline, "See the News stream") != null);
        timelineButton(timeline, "See the News stream").performClick();
        // Pressing the card's button opens the news stream in a pager titled News.
        waitFor(() -> content(event) instanceof PagerFragment && texts(content(event).getView()).contains("Doors open at 8:30"));
        assertEquals("News", event.getSupportActionBar().getTitle());
    }

    @Test
    public void job35FollowATwitterStream() throws Exception {
        // Turns the single configured Twitter query into three entries: the original, a hashtag
        // query and one that returns no tweets.
        mBackend.serve("\"query\": \"@kabbalahinfo\"", "\"query\": \"@kabbalahinfo\"}, {\"title\": \"Convention\", \"query\": \"winterconvention\"}, "
                + "{\"title\": \"Nobody\", \"query\": \"@nobody\"");
        final MainActivity main = openApp();
        drawer(main, "Twitter");
        // Twelve texts on the first page means its three tweets and the texts around them have
        // been drawn.
        waitFor(() -> texts(page(main)).size() == 12);
        assertEquals("Kabbalah Info", navigatorTitle(main));
        assertEquals(Arrays.asList("Doors open at 8:30 tomorrow. See you there!",
                "The program of day one is online: the opening lecture starts at 9:00. #winterconvention",
                "Registration for the Winter Convention is open! #winterconvention"), tweets(main));

        // Expanding the Search item shows its text box; the query filters the current stream down
        // to the matching tweet.
        final MenuItem search = menuItem(main, "Search");
        MenuItemCompat.expandActionView(search);
        waitFor(() -> find(main.getWindow().getDecorView(), SearchView.SearchAutoComplete.class).get(0).isShown());
        find(main.getWindow().getDecorView(), SearchView.SearchAutoComplete.class).get(0).setText("doors");
        waitFor(() -> tweets(main).size() == 1);
        assertEquals("Doors open at 8:30 tomorrow. See you there!", tweets(main).get(0));
        // Collapsing the search clears the filter before the pager moves on to the next stream.
        MenuItemCompat.collapseActionView(search);

        // The next button goes to the following stream, and the bar's title follows it.
        content(main).getView().findViewById(R.id.next_button).performClick();
        waitFor(() -> "Convention".equals(navigatorTitle(main)) && tweets(main).size() == 3);
        assertEquals("On my way to the #winterconvention with @kabbalahinfo", tweets(main).get(0));
        content(main).getView().findViewById(R.id.next_button).performClick();
        // For the query with no tweets the page holds only that message.
        waitFor(() -> "Nobody".equals(navigatorTitle(main)) && texts(page(main)).equals(Arrays.asList("No internet connection")));
    }

    @Test
    public void job36OpenAConfiguredWebPage() throws Exception {
        final MainActivity main = openApp();
        drawer(main, "Website");
        waitFor(() -> content(main) instanceof WebViewFeatureFragment);
        assertEquals("Website", main.getSupportActionBar().getTitle());
        // getLastLoadedUrl records the URL the web view was last asked to load.
        assertEquals("https://kabbalahinfoevents.example/", shadowOf(find(content(main).getView(), WebView.class).get(0)).getLastLoadedUrl());
    }

    @Test
    public void aWebPageFeatureWithoutAWebViewShowsAnAlert() throws Exception {
        // Renaming the webview key leaves the Website feature without its web page settings, which
        // the app reports with an alert.
        mBackend.serve("\"webview\": {", "\"other\": {");
        final MainActivity main = openApp();
        drawer(main, "Website");
        final AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("WebView is empty!", shadowOf(alert).getMessage().toString());
    }

    @Test
    public void job37SearchEverything() throws Exception {
        // Search is on the signed-in event screen, so the test starts from openEvent.
        final MainActivity event = openEvent();
        event.findViewById(R.id.search).performClick();
        waitFor(() -> content(event) instanceof SearchFragment && content(event).isResumed());
        search(event, "light");
        // Results are grouped under section headers; one query matches sponsors, exhibitors and
        // people at once.
        assertEquals("[Sponsors, Light Books, Exhibitors, Songs of Light, B2, People, Anna Katz, Editor, Light Books]",
                texts(content(event).getView()).toString());
        search(event, "hotel");
        assertEquals("[Map, Seaside Hotel, 10 Beach Road, Tel Aviv]", texts(content(event).getView()).toString());
        search(event, "levi");
        // A tapped person result opens the same speaker details screen the speaker list opens.
        tap(event, "Sarah Levi");
        waitFor(() -> content(event) instanceof SpeakerDetailsFragment && texts(content(event).getView()).contains("sarah.levi@kabbalahinfoevents.example"));
    }

    /** Makes the build a guide (non-social) one, as builder_is_social=false would. */
    @Implements(Resources.class)
    public static class GuideBuild extends ShadowResources {
        /**
         * The real Resources this shadow is attached to, needed to reach its unshadowed methods.
         */
        @RealObject
        private Resources mReal;

        @Implementation
        protected boolean getBoolean(int id) {
            // Only builder_is_social is forced to false; every other id goes to the real
            // getBoolean through the reflector, because calling mReal.getBoolean would land back
            // in this shadow.
            return id != R.bool.builder_is_social && reflector(ResourcesReflector.class, mReal).getBoolean(id);
        }

        @ForType(Resources.class)
        interface ResourcesReflector {
            @Direct
            boolean getBoolean(int id);
        }
    }

    /** Logs in as Anna through the drawer's "Create profile" panel and opens her event from the drawer. */
    private static MainActivity openEvent() throws Exception {
        final MainActivity main = openApp();
        // The create account panel opens signup step one, whose button leads on to the login form
        // for an existing profile.
        main.findViewById(R.id.create_account_layout).performClick();
        waitFor(() -> content(main) instanceof SignupStep1Fragment && content(main).isResumed());
        content(main).getView().findViewById(R.id.already_have_a_profile_button).performClick();
        waitFor(() -> content(main) instanceof LoginFragment && content(main).isResumed());
        final View login = content(main).getView();
        ((EditText) login.findViewById(R.id.email_edit_text)).setText("anna@kabbalahinfoevents.example");
        ((EditText) login.findViewById(R.id.password_edit_text)).setText("anna-light");
        // The sign up button on the login form submits the email and password entered above.
        login.findViewById(R.id.sign_up_button).performClick();
        final ListView menu = (ListView) main.findViewById(R.id.menu_list_view);
        // Login is done once the login form is gone and the drawer lists the event whose id is
        // event-public.
        waitFor(() -> !(content(main) instanceof LoginFragment) && eventRow(menu) >= 0);
        final int at = eventRow(menu);
        // The row view comes straight from the adapter, so the click works even when the row is
        // not laid out.
        menu.performItemClick(menu.getAdapter().getView(at, null, menu), at, menu.getAdapter().getItemId(at));
        // Choosing the event starts a new MainActivity; Robolectric only records that intent, so
        // the test builds and sets up the activity itself.
        final MainActivity event = Robolectric.buildActivity(MainActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> content(event) instanceof TimeLineFragment && content(event).isResumed());
        return event;
    }

    /**
     * Position of the drawer's event card whose event id is event-public, or -1 while it is not
     * listed; rows of other types are skipped.
     */
    private static int eventRow(ListView menu) {
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            final Object item = menu.getAdapter().getItem(i);
            if (item instanceof ReactiveDataFacade.EventCardTuple && "event-public".equals(((ReactiveDataFacade.EventCardTuple) item).first.id)) {
                return i;
            }
        }
        return -1;
    }

    /** The button with this text on a card of the timeline. */
    private static View timelineButton(ListView timeline, String text) {
        // Each card is built fresh from the adapter with no view to reuse, so cards that are off
        // screen are searched too.
        for (int i = 0; i < timeline.getAdapter().getCount(); i++) {
            for (TextView view : find(timeline.getAdapter().getView(i, null, timeline), TextView.class)) {
                if (text.contentEquals(view.getText())) {
                    return view;
                }
            }
        }
        // Null while no card has that text yet, which lets waitFor keep polling.
        return null;
    }

    private static Fragment content(MainActivity main) {
        // Null while the content frame holds no fragment; callers wait for a fragment before using
        // the result.
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The HTML shown by the web view of the content screen. */
    private static String webData(MainActivity main) {
        // Reads the HTML passed to loadDataWithBaseURL, taken from the first WebView on the
        // screen.
        return shadowOf(find(content(main).getView(), WebView.class).get(0)).getLastLoadDataWithBaseURL().data;
    }

    /** The title the pager's bar shows. */
    private static String navigatorTitle(MainActivity main) {
        // The pager's bar title lives in R.id.title_text_view of the content view.
        return ((TextView) content(main).getView().findViewById(R.id.title_text_view)).getText().toString();
    }

    /** The texts of the tweets on the pager's current page. */
    private static List<String> tweets(MainActivity main) {
        final List<String> tweets = new ArrayList<>();
        for (TextView text : find(page(main), TextView.class)) {
            // Only views with id R.id.text hold tweet bodies; other texts on the page are left
            // out.
            if (text.getId() == R.id.text) {
                tweets.add(text.getText().toString());
            }
        }
        return tweets;
    }

    /** Taps the entry of the drawer with this name. */
    private static void drawer(MainActivity main, String name) throws Exception {
        final ListView menu = (ListView) main.findViewById(R.id.menu_list_view);
        // Waits until the drawer lists the entry, since the features arrive after the activity
        // starts.
        waitFor(() -> position(menu, name) >= 0);
        final int i = position(menu, name);
        // getChildAt takes an index among the rows on screen, so the adapter position is shifted
        // by the first visible position; the position doubles as the item id.
        menu.performItemClick(menu.getChildAt(i - menu.getFirstVisiblePosition()), i, i);
        // The next step needs a resumed fragment with a view, not merely one added to the frame.
        waitFor(() -> content(main).isResumed() && content(main).getView() != null);
    }

    private static int position(ListView menu, String name) {
        // Only Feature rows can match, and their name must equal the given text exactly; -1 means
        // the entry is not listed yet.
        for (int i = 0; i < menu.getCount(); i++) {
            final Object item = menu.getAdapter().getItem(i);
            if (item instanceof Feature && name.equals(((Feature) item).name)) {
                return i;
            }
        }
        return -1;
    }

    /** The visible text view on the content screen that shows this text. */
    private static TextView text(MainActivity main, String text) {
        for (TextView view : find(content(main).getView(), TextView.class)) {
            // Hidden views are skipped, so a text kept on a page behind the current one cannot be
            // picked.
            if (text.equals(view.getText().toString()) && view.isShown()) {
                return view;
            }
        }
        // The error lists every text on the screen, showing what was there instead.
        throw new AssertionError("no " + text + " in " + texts(content(main).getView()));
    }

    /** Taps the view (or the button around it) that shows this text. */
    private static void tapText(MainActivity main, String text) throws Exception {
        View view = text(main, text);
        // Climbs from the text to the first ancestor that has a click listener, such as the button
        // around it.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // The condition is already true, so waitFor here only gives the work posted by the click
        // its turn before the caller checks the screen.
        waitFor(() -> true);
    }

    /** Taps the list row that shows this text. */
    private static void tap(MainActivity main, String text) throws Exception {
        final View row = row(main, text);
        final AdapterView<?> list = (AdapterView<?>) row.getParent();
        // Rows with their own click listener take a plain click; other rows go through the list's
        // item click with the row's position and id.
        if (row.hasOnClickListeners()) {
            row.performClick();
        } else {
            final int at = list.getPositionForView(row);
            list.performItemClick(row, at, list.getItemIdAtPosition(at));
        }
        waitFor(() -> true);
    }

    /** The view of the pager's current page. */
    private static View page(MainActivity main) {
        final ViewPager pager = find(content(main).getView(), ViewPager.class).get(0);
        // instantiateItem with the current index hands back the fragment of the page now shown.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    /**
     * Pulls the list down as far as a finger would and lets go. The spinner then runs to its place
     * and, at the end of that animation, calls the listener; Robolectric draws nothing, so the
     * animation never ends, and the test makes that call.
     */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        // Every event uses the same time, so the gesture is one continuous drag.
        final long now = SystemClock.uptimeMillis();
        // Down at y 10, then nine moves from 60 to 860 in steps of 100, an 850 pixel pull that is
        // enough to trigger the refresh.
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 860; y += 100) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 860, 0));
        // The release must have switched the layout into refreshing, or the pull was too short.
        assertTrue(swipe.isRefreshing());
        // The listener is held in the private mListener field of SwipeRefreshLayout, so it is read
        // by reflection.
        final Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor(() -> true);
    }

    /** The list row that shows this text. */
    private static View row(MainActivity main, String text) {
        View row = text(main, text);
        // Climbs until the parent is the list itself; that view is the row the adapter made.
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Types the query into the action bar's search box and waits for the screen to show results. */
    private static void search(MainActivity main, String query) throws Exception {
        // Exactly one search box must exist and be shown before typing, or the text could go to a
        // box that is not on screen.
        waitFor(() -> find(main.getWindow().getDecorView(), SearchView.SearchAutoComplete.class).size() == 1
                && find(main.getWindow().getDecorView(), SearchView.SearchAutoComplete.class).get(0).isShown());
        final ListView list = find(content(main).getView(), ListView.class).get(0);
        // The results screen swaps in a new adapter for each query, so the old one is kept to tell
        // when the new results have come in.
        final Object before = list.getAdapter();
        find(main.getWindow().getDecorView(), SearchView.SearchAutoComplete.class).get(0).setText(query);
        // Done once a different, non-null adapter is set and the list has finished its layout.
        waitFor(() -> list.getAdapter() != before && list.getAdapter() != null && !list.isLayoutRequested());
    }

    /** Taps the action bar item with this title. */
    private static void tapMenu(MainActivity main, String title) throws Exception {
        final MenuItem item = menuItem(main, title);
        // Gives the menu rebuilt in menuItem time to reach the bar before the item is run.
        waitFor(() -> true);
        // Only the first action bar found runs the item; the break stops after it.
        for (ActionMenuView bar : find(main.getWindow().getDecorView(), ActionMenuView.class)) {
            ((MenuBuilder) bar.getMenu()).performItemAction(item, 0);
            break;
        }
        waitFor(() -> true);
    }

    /** The action bar's item with this title, as the user sees it. */
    private static MenuItem menuItem(MainActivity main, String title) throws Exception {
        // The lambda cannot assign a local variable, so a one-element array carries the match out
        // of it.
        final MenuItem[] found = new MenuItem[1];
        // Rebuilding the options menu makes the bar show the items of the current fragment.
        main.supportInvalidateOptionsMenu();
        waitFor(() -> {
            for (ActionMenuView bar : find(main.getWindow().getDecorView(), ActionMenuView.class)) {
                final Menu menu = bar.getMenu();
                for (int i = 0; i < menu.size(); i++) {
                    // Only visible items with exactly this title count, as in the bar the user
                    // sees; the wait goes on until one appears.
                    if (title.contentEquals(menu.getItem(i).getTitle()) && menu.getItem(i).isVisible()) {
                        found[0] = menu.getItem(i);
                        return true;
                    }
                }
            }
            return false;
        });
        return found[0];
    }
}
