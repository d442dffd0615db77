package com.brivivel.android.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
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

@RunWith(RobolectricTestRunner.class)
public class HostTest {
    private BackendServer mBackend;

    @Before
    public void startBackend() {
        mBackend = BackendServer.start(0);
        System.setProperty("brivivel.backend", mBackend.url());
    }

    @After
    public void stopBackend() {
        System.clearProperty("brivivel.backend");
        mBackend.stop();
    }

    @Test
    public void job3_theDrawerOpensEachEntryAndBackAtAppLevelNeedsASecondPress() throws Exception {
        final MainActivity main = openApp();
        final AlertDialog gate = ShadowAlertDialog.getLatestAlertDialog();
        final List<String> names = Arrays.asList("Events", "Enter Code", "Schedule", "Speakers", "Sponsors",
                "Exhibitors", "Map", "About", "Website", "News", "Twitter", "Exhibit Map");
        final List<String> screens = Arrays.asList("EventsListFragment", "EventCodeFragment", "ScheduleRootFragment",
                "SpeakersFragment", "SponsorsFragment", "ExhibitorsFragment", "MapFragment", "AboutListFragment",
                "WebViewFeatureFragment", "PagerFragment", "PagerFragment", "PagerFragment");
        waitFor(() -> names.equals(entries(drawerList(main))));

        for (int i = 0; i < names.size(); i++) {
            final String screen = screens.get(i);
            tap(drawerList(main), i);
            waitFor(() -> content(main) != null && content(main).isResumed()
                    && content(main).getClass().getSimpleName().equals(screen));
            assertSame(gate, ShadowAlertDialog.getLatestAlertDialog());
            assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        }
        assertEquals("Exhibit Map", main.getSupportActionBar().getTitle());

        main.onBackPressed();
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void explore() throws Exception {
        final MainActivity main = openApp();
        main.getSupportFragmentManager().findFragmentByTag("left_menu").getView().findViewById(R.id.create_account_layout).performClick();
        waitFor(() -> content(main) instanceof com.brivivel.android.app.fragments.LoginFragment && content(main).isResumed());
        ((android.widget.TextView) content(main).getView().findViewById(R.id.email_edit_text)).setText("anna@kabbalahinfoevents.example");
        ((android.widget.TextView) content(main).getView().findViewById(R.id.password_edit_text)).setText("anna-light");
        content(main).getView().findViewById(R.id.sign_up_button).performClick();
        for (int k = 0; k < 30; k++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); Thread.sleep(50); }
        System.out.println("CONTENT " + content(main) + " alert " + (ShadowAlertDialog.getLatestAlertDialog() == null ? null : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        ListView menu = drawerList(main);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) System.out.println("ROW " + i + " " + menu.getAdapter().getItem(i));
        System.out.println("TEXTS " + Screens.texts(main.getSupportFragmentManager().findFragmentByTag("left_menu").getView()));
    }

    @Test
    public void job45_anErrorLoggedThroughTimberReachesCrittercism() throws Exception {
        final MainActivity main = openApp();
        // What every device has and Robolectric lacks: the sticky battery status the agent reads.
        main.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        final String reason = "push lost " + System.nanoTime();

        Timber.e(new IllegalStateException(reason), "while handling a push");

        final File store = new File(az.A().c.getFilesDir(), "com.crittercism");
        waitFor(() -> recorded(store).stream().anyMatch(record -> record.contains("\"exception_reason\":\"" + reason + "\"")
                && record.contains("\"exception_name\":\"java.lang.IllegalStateException\"")
                && record.contains("[\"while handling a push\"")));
    }

    /** The drawer's list (Robolectric draws nothing, so the drawer never slides open; its rows are there). */
    private static ListView drawerList(MainActivity main) throws Exception {
        final ListView menu = (ListView) main.getSupportFragmentManager().findFragmentByTag("left_menu")
                .getView().findViewById(R.id.menu_list_view);
        waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getCount() > 0);
        return menu;
    }

    private static List<String> entries(ListView menu) {
        final List<String> names = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (menu.getAdapter().getItem(i) instanceof Feature) {
                names.add(((Feature) menu.getAdapter().getItem(i)).name);
            }
        }
        return names;
    }

    private static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    private static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** What the agent has written under its files: reports kept to send, and those being sent. */
    private static List<String> recorded(File dir) throws Exception {
        final List<String> records = new ArrayList<>();
        for (File file : dir.listFiles() == null ? new File[0] : dir.listFiles()) {
            if (file.isDirectory()) {
                records.addAll(recorded(file));
            } else {
                try {
                    records.add(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
                } catch (java.io.IOException movedMeanwhile) {
                    // the agent moves a report while it sends it
                }
            }
        }
        return records;
    }
}
