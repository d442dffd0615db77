package com.brivivel.android.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.internal.view.menu.MenuBuilder;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.fragments.WebViewFeatureFragment;
import com.brivivel.android.app.fragments.guide.AboutDetailsFragment;
import com.brivivel.android.app.fragments.guide.AboutListFragment;
import com.brivivel.android.app.fragments.guide.ExhibitorDetailsFragment;
import com.brivivel.android.app.fragments.guide.GuideDashboardFragment;
import com.brivivel.android.app.fragments.guide.GuideDashboardListFragment;
import com.brivivel.android.app.fragments.guide.MapFiltersFragment;
import com.brivivel.android.app.fragments.guide.MapFragment;
import com.brivivel.android.app.fragments.guide.MapListFragment;
import com.brivivel.android.app.fragments.guide.PlaceFragment;
import com.brivivel.android.app.fragments.guide.SpeakerDetailsFragment;
import com.brivivel.android.app.fragments.guide.SpeakersFragment;
import com.brivivel.android.app.fragments.guide.SponsorDetailsFragment;
import com.brivivel.android.app.fragments.slidingmenu.SearchFragment;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.backend.BackendServer;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Scanner;

import static com.brivivel.android.app.Screens.find;
import static com.brivivel.android.app.Screens.openApp;
import static com.brivivel.android.app.Screens.texts;
import static com.brivivel.android.app.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Rule
    public final Backend mBackend = new Backend();
    private BackendServer mChanged;

    @Test
    public void job27BrowseSpeakers() throws Exception {
        final MainActivity main = openApp();
        drawer(main, "Speakers");
        waitFor(() -> texts(content(main).getView()).contains("Sarah Levi"));
        assertEquals("[Lecturers, David Cohen, Senior lecturer, Kabbalah Info, Uncategorized, Sarah Levi, Workshop leader, Kabbalah Info]",
                texts(content(main).getView()).toString());

        tap(main, "David Cohen");
        waitFor(() -> content(main) instanceof SpeakerDetailsFragment && texts(content(main).getView()).contains("+972000000001"));
        assertEquals("Speakers", main.getSupportActionBar().getTitle());
        assertTrue(webData(main, 0).contains("Teaches the introductory courses."));
        tapText(main, "david.cohen@kabbalahinfoevents.example");
        final Intent chooser = shadowOf(main).getNextStartedActivity();
        final Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("[david.cohen@kabbalahinfoevents.example]", Arrays.toString(email.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        tapText(main, "+972000000001");
        final Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:+972000000001", dial.getAction() + " " + dial.getData());

        tapText(main, "Sessions");
        final ViewPager pages = find(content(main).getView(), ViewPager.class).get(0);
        assertEquals(1, pages.getCurrentItem());
        assertTrue(texts(pages).containsAll(Arrays.asList("Opening lecture", "Questions and answers")));
    }

    @Test
    public void job28BrowseSponsors() throws Exception {
        final MainActivity main = openApp();
        drawer(main, "Sponsors");
        waitFor(() -> texts(content(main).getView()).contains("Open Media"));
        assertEquals("[Gold, Light Books, Silver, Open Media]", texts(content(main).getView()).toString());

        tap(main, "Open Media");
        waitFor(() -> content(main) instanceof SponsorDetailsFragment && texts(content(main).getView()).contains("hello@openmedia.example"));
        assertEquals("[Open Media, https://openmedia.example, hello@openmedia.example, +972000000011]", texts(content(main).getView()).toString());
        assertTrue(webData(main, 0).contains("Streams the lectures."));
        tapText(main, "https://openmedia.example");
        assertEquals("https://openmedia.example", shadowOf(main).getNextStartedActivity().getDataString());
        tapText(main, "hello@openmedia.example");
        final Intent email = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("[hello@openmedia.example]", Arrays.toString(email.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        tapText(main, "+972000000011");
        assertEquals("tel:+972000000011", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void job29BrowseExhibitors() throws Exception {
        final MainActivity main = openApp();
        drawer(main, "Exhibitors");
        waitFor(() -> texts(content(main).getView()).contains("Songs of Light"));
        assertEquals("[Books, Book Corner, A1, Music, Songs of Light, B2]", texts(content(main).getView()).toString());

        tap(main, "Songs of Light");
        waitFor(() -> content(main) instanceof ExhibitorDetailsFragment && texts(content(main).getView()).contains("music@songsoflight.example"));
        System.out.println(texts(content(main).getView()));
        assertTrue(webData(main, 0).contains("Recordings of the event's music."));
        tapText(main, "+972000000021");
        assertEquals("tel:+972000000021", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void job31FindPlacesOnAMapAndNavigate() throws Exception {
        final MainActivity main = openApp();
        drawer(main, "Map");
        waitFor(() -> texts(content(main).getView()).size() == 4);
        assertEquals("[Map, List, lat/lng: (32.0853,34.7818), lat/lng: (32.0809,34.768)]", texts(content(main).getView()).toString());

        tapMenu(main, "Filter");
        waitFor(() -> content(main) instanceof MapFiltersFragment && content(main).isResumed());
        System.out.println(texts(content(main).getView()));
        tap(main, "Hotels");
        tapMenu(main, "Done");
        waitFor(() -> content(main) instanceof MapFragment && content(main).isResumed() && texts(content(main).getView()).size() == 3);
        assertEquals("[Map, List, lat/lng: (32.0809,34.768)]", texts(content(main).getView()).toString());

        tapText(main, "List");
        waitFor(() -> content(main) instanceof MapListFragment && texts(content(main).getView()).contains("Seaside Hotel"));
        System.out.println(texts(content(main).getView()));
        tap(main, "Seaside Hotel");
        waitFor(() -> content(main) instanceof PlaceFragment && texts(content(main).getView()).contains("10 Beach Road, Tel Aviv"));
        System.out.println(texts(content(main).getView()));
        tapText(main, "Directions");
        assertEquals("geo:32.0809,34.768?q=10+Beach+Road,+Tel+Aviv", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void job33ReadAbout() throws Exception {
        final MainActivity main = openApp();
        drawer(main, "About");
        waitFor(() -> content(main) instanceof AboutListFragment && texts(content(main).getView()).contains("Getting there"));
        assertEquals("[About the event, Getting there]", texts(content(main).getView()).toString());
        tap(main, "Getting there");
        waitFor(() -> content(main) instanceof AboutDetailsFragment && "Getting there".equals(String.valueOf(main.getSupportActionBar().getTitle())));
        assertTrue(webData(main, 0).contains("The venue is a short walk from the central station."));
    }

    @Test
    public void job36OpenAConfiguredWebPage() throws Exception {
        final MainActivity main = openApp();
        drawer(main, "Website");
        waitFor(() -> content(main) instanceof WebViewFeatureFragment);
        final WebView web = find(content(main).getView(), WebView.class).get(0);
        assertEquals("https://kabbalahinfoevents.example/", shadowOf(web).getLastLoadedUrl());
        assertEquals("Website", main.getSupportActionBar().getTitle());
    }

    @Test
    public void aWebPageFeatureWithoutAWebViewShowsAnAlert() throws Exception {
        saveConfig("\"webview\": {", "\"other\": {");
        final MainActivity main = openApp();
        drawer(main, "Website");
        final AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("WebView is empty!", shadowOf(alert).getMessage().toString());
    }

    @Test
    public void job37SearchEverything() throws Exception {
        final MainActivity main = openApp();
        main.findViewById(R.id.search).performClick();
        waitFor(() -> content(main) instanceof SearchFragment && content(main).isResumed());
        search(main, "light");
        System.out.println(texts(content(main).getView()));
        search(main, "main hall");
        System.out.println(texts(content(main).getView()));
        search(main, "a");
        System.out.println(texts(content(main).getView()));
        tap(main, "Sarah Levi");
        waitFor(() -> content(main) instanceof SpeakerDetailsFragment && texts(content(main).getView()).contains("sarah.levi@kabbalahinfoevents.example"));
    }

    @Test
    public void job32ViewExhibitFloorMaps() throws Exception {
        final MainActivity main = openApp();
        drawer(main, "Exhibit Map");
        waitFor(() -> find(content(main).getView(), SubsamplingScaleImageView.class).size() == 1
                && find(content(main).getView(), SubsamplingScaleImageView.class).get(0).isShown());
        System.out.println(texts(content(main).getView()));
        final SubsamplingScaleImageView map = find(content(main).getView(), SubsamplingScaleImageView.class).get(0);
        System.out.println(map.isImageLoaded() + " " + map.getSWidth());
        final String url = mBackend.state("application").path("data").path("features").get(9).path("items").get(0).path("image").path("origin").path("cropUrl").asText();
        System.out.println(url + " " + Arrays.toString(main.getExternalFilesDir(null).list()));
    }

    @Test
    public void job34ReadNews() throws Exception {
        final MainActivity main = openApp();
        drawer(main, "News");
        waitFor(() -> texts(content(main).getView()).contains("Doors open at 8:30"));
        System.out.println(texts(content(main).getView()));
        tap(main, "Doors open at 8:30");
        waitFor(() -> content(main) instanceof AboutDetailsFragment);
        System.out.println(main.getSupportActionBar().getTitle() + " " + webData(main, 0));
    }

    @Test
    public void job35FollowATwitterStream() throws Exception {
        serve("\"query\": \"@kabbalahinfo\"", "\"query\": \"@kabbalahinfo\"}, {\"title\": \"Convention\", \"query\": \"winterconvention\"}, {\"title\": \"Nobody\", \"query\": \"@nobody\"");
        final MainActivity main = openApp();
        drawer(main, "Twitter");
        waitFor(() -> texts(content(main).getView()).size() > 3);
        System.out.println(texts(content(main).getView()));
    }

    @Test
    @Config(shadows = GuideBuild.class)
    public void job3GuideDashboardList() throws Exception {
        final MainActivity main = openApp();
        System.out.println("DBG " + content(main) + " " + texts(content(main).getView()));
        waitFor(() -> content(main) instanceof GuideDashboardListFragment && texts(content(main).getView()).contains("About"));
        System.out.println(texts(content(main).getView()));
        tap(main, "Speakers");
        Thread.sleep(500); waitFor(() -> true);
        System.out.println(content(main) + " " + texts(content(main).getView()));
        waitFor(() -> content(main) instanceof SpeakersFragment && texts(content(main).getView()).contains("Sarah Levi"));
    }

    @Test
    @Config(shadows = GuideBuild.class)
    public void job3GuideDashboardGrid() throws Exception {
        saveConfig("\"homeType\": \"list\"", "\"homeType\": \"tile\"");
        final MainActivity main = openApp();
        waitFor(() -> content(main) instanceof GuideDashboardFragment && texts(content(main).getView()).contains("About"));
        System.out.println(texts(content(main).getView()));
        tap(main, "About");
        waitFor(() -> content(main) instanceof AboutListFragment && texts(content(main).getView()).contains("Getting there"));
    }

    /** Makes the build a guide (non-social) one, as builder_is_social=false would. */
    @Implements(Resources.class)
    public static class GuideBuild extends ShadowResources {
        @RealObject
        private Resources mReal;

        @Implementation
        protected boolean getBoolean(int id) {
            return id != R.bool.builder_is_social && reflector(ResourcesReflector.class, mReal).getBoolean(id);
        }

        @ForType(Resources.class)
        interface ResourcesReflector {
            @Direct
            boolean getBoolean(int id);
        }
    }

    /** Points the app at a second stand-in backend whose data has one text replaced. */
    private void serve(String text, String replacement) throws Exception {
        final String data = new String(Files.readAllBytes(Paths.get("stubs/server-data.json")), StandardCharsets.UTF_8);
        assertTrue(data.contains(text));
        final File file = File.createTempFile("server-data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.replace(text, replacement).getBytes(StandardCharsets.UTF_8));
        mChanged = BackendServer.start(0, file);
        System.setProperty("brivivel.backend", mChanged.url());
    }

    @After
    public void stopChanged() {
        if (mChanged != null) {
            mChanged.stop();
        }
    }

    /** Stores the bundled configuration, with one text replaced, as the configuration the app loaded last. */
    private static void saveConfig(String text, String replacement) throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        String config;
        try (InputStream in = app.getAssets().open("config.json"); Scanner scanner = new Scanner(in, "UTF-8")) {
            config = scanner.useDelimiter("\\A").next();
        }
        assertTrue(config.contains(text));
        app.getSharedPreferences("storate_" + app.getString(R.string.builder_app_id) + "_null", Context.MODE_PRIVATE)
                .edit().putString("app_config", config.replace(text, replacement)).commit();
    }

    private static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The HTML shown by the n-th web view of the content screen. */
    private static String webData(MainActivity main, int n) {
        return shadowOf(find(content(main).getView(), WebView.class).get(n)).getLastLoadDataWithBaseURL().data;
    }

    /** Taps the entry of the drawer with this name. */
    private static void drawer(MainActivity main, String name) throws Exception {
        final ListView menu = (ListView) main.findViewById(R.id.menu_list_view);
        waitFor(() -> position(menu, name) >= 0);
        final int i = position(menu, name);
        menu.performItemClick(menu.getChildAt(i - menu.getFirstVisiblePosition()), i, i);
        waitFor(() -> content(main).isResumed() && content(main).getView() != null);
    }

    private static int position(ListView menu, String name) {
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
            if (text.equals(view.getText().toString()) && view.isShown()) {
                return view;
            }
        }
        throw new AssertionError("no " + text + " in " + texts(content(main).getView()));
    }

    /** Taps the view (or the button around it) that shows this text. */
    private static void tapText(MainActivity main, String text) throws Exception {
        View view = text(main, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        waitFor(() -> true);
    }

    /** Taps the list row that shows this text. */
    private static void tap(MainActivity main, String text) throws Exception {
        View row = text(main, text);
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        final AdapterView<?> list = (AdapterView<?>) row.getParent();
        if (row.hasOnClickListeners()) {
            row.performClick();
        } else {
            final int at = list.getPositionForView(row);
            list.performItemClick(row, at, list.getItemIdAtPosition(at));
        }
        waitFor(() -> true);
    }

    /** Types the query into the action bar's search box and waits for the screen to show results. */
    private static void search(MainActivity main, String query) throws Exception {
        waitFor(() -> find(main.getWindow().getDecorView(), SearchView.SearchAutoComplete.class).size() == 1
                && find(main.getWindow().getDecorView(), SearchView.SearchAutoComplete.class).get(0).isShown());
        final ListView list = find(content(main).getView(), ListView.class).get(0);
        final Object before = list.getAdapter();
        find(main.getWindow().getDecorView(), SearchView.SearchAutoComplete.class).get(0).setText(query);
        waitFor(() -> list.getAdapter() != before && list.getAdapter() != null);
    }

    /** Taps the action bar item with this title. */
    private static void tapMenu(MainActivity main, String title) throws Exception {
        final MenuItem item = menuItem(main, title);
        waitFor(() -> true);
        for (ActionMenuView bar : find(main.getWindow().getDecorView(), ActionMenuView.class)) {
            ((MenuBuilder) bar.getMenu()).performItemAction(item, 0);
            break;
        }
        waitFor(() -> true);
    }

    /** The action bar's item with this title, as the user sees it. */
    private static MenuItem menuItem(MainActivity main, String title) throws Exception {
        final MenuItem[] found = new MenuItem[1];
        waitFor(() -> {
            main.supportInvalidateOptionsMenu();
            for (ActionMenuView bar : find(main.getWindow().getDecorView(), ActionMenuView.class)) {
                final Menu menu = bar.getMenu();
                for (int i = 0; i < menu.size(); i++) {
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
