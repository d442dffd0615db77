package com.brivivel.android.app;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.brivivel.android.app.activities.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.brivivel.android.app.Screens.texts;
import static com.brivivel.android.app.Screens.waitFor;

/**
 * Starts the app as its host would (README: "Start the app"): starts the stand-in backend, launches
 * the splash screen, passes the password gate as a user does, and prints what the main screen then
 * shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Rule
    public final Backend mBackend = new Backend();

    @Test
    public void launch() throws Exception {
        final MainActivity main = Screens.openApp();
        // This gives background threads real time to work before the screen is read.
        Thread.sleep(500);
        waitFor(() -> true);

        final Fragment start = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        final ListView menu = (ListView) main.findViewById(R.id.menu_list_view);
        final List<String> entries = new ArrayList<>();
        // Rows are built through the adapter, so every entry is listed, not only the ones laid out
        // on screen.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            entries.addAll(texts(menu.getAdapter().getView(i, null, menu)));
        }
        // Each report line starts with "== " so it stands out in the test output.
        System.out.println("== " + main.getClass().getSimpleName() + " \"" + main.getSupportActionBar().getTitle() + "\"");
        System.out.println("== drawer: " + texts(main.getSupportFragmentManager().findFragmentByTag("left_menu").getView()) + ", menu " + entries);
        System.out.println("== " + start.getClass().getSimpleName() + ": " + texts(start.getView()));
    }
}
