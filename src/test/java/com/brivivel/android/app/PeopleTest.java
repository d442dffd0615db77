package com.brivivel.android.app;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.fragments.AttendeeActivityFragment;
import com.brivivel.android.app.fragments.AttendeeFragment;
import com.brivivel.android.app.fragments.LoginFragment;
import com.brivivel.android.app.fragments.profile.SignupStep1Fragment;
import com.brivivel.android.app.fragments.settings.AppSettingsFragment;
import com.brivivel.android.app.providers.ReactiveDataFacade;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.brivivel.android.app.Screens.texts;
import static com.brivivel.android.app.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PeopleTest {
    @Rule
    public final Backend mBackend = new Backend();

    @Test
    public void job18_browsePeopleAndFollow() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        timber.log.Timber.plant(new timber.log.Timber.DebugTree());
        java.util.logging.Logger l = java.util.logging.Logger.getLogger("com.brivivel.backend");
        l.setLevel(java.util.logging.Level.FINE);
        java.util.logging.ConsoleHandler h = new java.util.logging.ConsoleHandler();
        h.setLevel(java.util.logging.Level.FINE);
        l.addHandler(h);
        final MainActivity event = openEventAs("anna");
        tapDrawer(event, "People");
        waitFor(() -> content(event) instanceof AttendeeFragment && content(event).isResumed());
        final ListView list = (ListView) content(event).getView().findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            System.out.println("ROW " + texts(list.getAdapter().getView(i, null, list)));
        }
        waitFor(() -> list.getChildCount() >= 3);
        list.getChildAt(1).performClick();
        waitFor(() -> content(event) instanceof AttendeeActivityFragment && content(event).isResumed());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        System.out.println("PROFILE " + texts(content(event).getView()));
        final ListView acts = (ListView) content(event).getView().findViewById(R.id.list);
        for (int i = 0; i < acts.getAdapter().getCount(); i++) {
            System.out.println("ACT " + acts.getAdapter().getItem(i) + " " + texts(acts.getAdapter().getView(i, null, acts)));
        }
        System.out.println("DIALOG " + org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Logs in through the app's screens as a seeded user and opens event-public from the drawer's checked-in events. */
    private static MainActivity openEventAs(String name) throws Exception {
        final MainActivity main = Screens.openApp();
        leftMenu(main).getView().findViewById(R.id.create_account_layout).performClick();
        waitFor(() -> content(main) instanceof SignupStep1Fragment && content(main).isResumed());
        content(main).getView().findViewById(R.id.already_have_a_profile_button).performClick();
        waitFor(() -> content(main) instanceof LoginFragment && content(main).isResumed());
        final View login = content(main).getView();
        ((EditText) login.findViewById(R.id.email_edit_text)).setText(name + "@kabbalahinfoevents.example");
        ((EditText) login.findViewById(R.id.password_edit_text)).setText(name + "-light");
        login.findViewById(R.id.sign_up_button).performClick();
        waitFor(() -> content(main) instanceof AppSettingsFragment && content(main).isResumed());
        final ListView menu = drawer(main);
        waitFor(() -> position(menu, "event-public") >= 0);
        final int at = position(menu, "event-public");
        menu.performItemClick(menu.getAdapter().getView(at, null, menu), at, menu.getAdapter().getItemId(at));
        final Intent intent = shadowOf(main).getNextStartedActivity();
        final MainActivity event = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(() -> content(event) != null && content(event).isResumed());
        return event;
    }

    private static void tapDrawer(MainActivity main, String name) throws Exception {
        final ListView menu = drawer(main);
        waitFor(() -> position(menu, name) >= 0);
        final int at = position(menu, name);
        menu.performItemClick(menu.getAdapter().getView(at, null, menu), at, menu.getAdapter().getItemId(at));
    }

    private static int position(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            final Object item = list.getAdapter().getItem(i);
            if (item instanceof ReactiveDataFacade.EventCardTuple ? text.equals(((ReactiveDataFacade.EventCardTuple) item).first.id)
                    : texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    private static Fragment leftMenu(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("left_menu");
    }

    private static ListView drawer(MainActivity main) throws Exception {
        final ListView menu = (ListView) leftMenu(main).getView().findViewById(R.id.menu_list_view);
        waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getCount() > 0);
        return menu;
    }

    private static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
