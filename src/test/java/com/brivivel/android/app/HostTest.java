package com.brivivel.android.app;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.model.features.base.Feature;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HostTest {

    @Test
    public void job3_theDrawerOpensEachEntryAndBackAtAppLevelNeedsASecondPress() throws Exception {
        final MainActivity main = openApp();
        final ListView menu = openDrawer(main);
        final List<String> names = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (menu.getAdapter().getItem(i) instanceof Feature) {
                names.add(((Feature) menu.getAdapter().getItem(i)).name);
            }
        }
        assertEquals(Arrays.asList("Events", "Schedule", "Speakers", "Sponsors", "Exhibitors", "Map", "About",
                "Website", "News", "Twitter", "Exhibit Map"), names);

        for (int i = 0; i < names.size(); i++) {
            final String name = names.get(i);
            tap(openDrawer(main), i);
            waitFor(() -> content(main) != null && content(main).isResumed()
                    && name.equals(main.getSupportActionBar().getTitle()));
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            assertFalse(drawer(main).isDrawerOpen(GravityCompat.START));
        }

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

    private static ListView openDrawer(MainActivity main) throws Exception {
        System.out.println("CLICK " + shadowOf(main).clickMenuItem(android.R.id.home) + " w=" + drawer(main).getWidth() + " h=" + drawer(main).getHeight() + " attached=" + drawer(main).isAttachedToWindow());
        drawer(main).openDrawer(GravityCompat.START);
        for (int k = 0; k < 10; k++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); System.out.println("DRAWER visible=" + drawer(main).isDrawerVisible(GravityCompat.START) + " open=" + drawer(main).isDrawerOpen(GravityCompat.START)); }
        waitFor(() -> drawer(main).isDrawerOpen(GravityCompat.START));
        final ListView menu = (ListView) main.getSupportFragmentManager().findFragmentByTag("left_menu")
                .getView().findViewById(R.id.menu_list_view);
        waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getCount() > 0);
        return menu;
    }

    private static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    private static DrawerLayout drawer(MainActivity main) {
        return (DrawerLayout) main.findViewById(R.id.content_frame).getParent().getParent();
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
