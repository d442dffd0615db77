package com.brivivel.android.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.fragments.BadgesListFragment;
import com.brivivel.android.app.fragments.EventCardFragment;
import com.brivivel.android.app.fragments.EventsListFragment;
import com.brivivel.android.app.fragments.LoginFragment;
import com.brivivel.android.app.fragments.profile.SignupStep1Fragment;
import com.brivivel.android.app.fragments.settings.AppSettingsFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static com.brivivel.android.app.Screens.find;
import static com.brivivel.android.app.Screens.texts;
import static com.brivivel.android.app.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    @Rule
    public final Backend mBackend = new Backend();

    @Test
    public void browseAndSearchTheEventDirectory() throws Exception {
        final MainActivity main = Screens.openApp();
        final ListView list = (ListView) content(main).getView().findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null);
        System.out.println("ROWS " + rows(list));
        MenuItem search = menuItem(main, "Search");
        MenuItemCompat.expandActionView(search);
        final EditText box = find(main.getWindow().getDecorView(), SearchView.SearchAutoComplete.class).get(0);
        for (String q : new String[]{"gala", "study center", "jaffa", "questions", "nothing-like-this"}) {
            box.setText(q);
            waitFor(() -> true);
            System.out.println("Q " + q + " " + rows(list) + " noevents=" + main.findViewById(R.id.no_events_container).getVisibility());
        }
    }

    @Test
    public void card() throws Exception {
        final MainActivity main = Screens.openApp();
        final ListView list = (ListView) content(main).getView().findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null);
        tapRow(list, "New Year Gala");
        waitFor(() -> content(main) instanceof EventCardFragment && content(main).isResumed());
        waitFor(() -> texts(content(main).getView()).contains("Harbour Hall"));
        System.out.println("CARD " + texts(content(main).getView()));
        content(main).getView().findViewById(R.id.check_in_button).performClick();
        waitFor(() -> true);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("DLG " + shadowOf(d).getTitle() + " / " + shadowOf(d).getMessage());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> content(main) instanceof SignupStep1Fragment && content(main).isResumed());
        content(main).getView().findViewById(R.id.already_have_a_profile_button).performClick();
        waitFor(() -> content(main) instanceof LoginFragment && content(main).isResumed());
        ((EditText) content(main).getView().findViewById(R.id.email_edit_text)).setText("ben@kabbalahinfoevents.example");
        ((EditText) content(main).getView().findViewById(R.id.password_edit_text)).setText("ben-light");
        content(main).getView().findViewById(R.id.sign_up_button).performClick();
        waitFor(() -> content(main) instanceof AppSettingsFragment && content(main).isResumed());
        System.out.println("AFTER LOGIN " + texts(main.findViewById(R.id.menu_list_view)));
        openDrawerEntry(main, "Events");
        waitFor(() -> content(main) instanceof EventsListFragment && content(main).isResumed());
        final ListView list2 = (ListView) content(main).getView().findViewById(R.id.list);
        waitFor(() -> list2.getAdapter() != null);
        System.out.println("ROWS " + rows(list2));
        tapRow(list2, "Winter Convention 2026");
        waitFor(() -> content(main) instanceof EventCardFragment && content(main).isResumed() && texts(content(main).getView()).contains("Convention Center"));
        System.out.println("CARD " + texts(content(main).getView()));
        content(main).getView().findViewById(R.id.check_in_button).performClick();
        waitFor(() -> true);
        Intent started = shadowOf(main).getNextStartedActivity();
        System.out.println("STARTED " + started + " " + started.getExtras() + " content " + content(main) + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        tapRow((ListView) content(main).getView().findViewById(R.id.list), "Members Evening");
        waitFor(() -> content(main) instanceof EventCardFragment && content(main).isResumed() && texts(content(main).getView()).contains("Study Center"));
        System.out.println("CARD " + texts(content(main).getView()));
        content(main).getView().findViewById(R.id.check_in_button).performClick();
        waitFor(() -> true);
        System.out.println("NOW " + content(main) + " " + texts(content(main).getView()));
        ((EditText) content(main).getView().findViewById(R.id.access_code)).setText("WRONG");
        content(main).getView().findViewById(R.id.check_in).performClick();
        waitFor(() -> true);
        AlertDialog d2 = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("DLG " + shadowOf(d2).getTitle() + " / " + shadowOf(d2).getMessage());
        d2.dismiss();
        ((EditText) content(main).getView().findViewById(R.id.access_code)).setText("LIGHT2026");
        content(main).getView().findViewById(R.id.check_in).performClick();
        waitFor(() -> content(main) instanceof BadgesListFragment && content(main).isResumed());
        final ListView badges = (ListView) content(main).getView().findViewById(R.id.list);
        waitFor(() -> badges.getAdapter() != null);
        System.out.println("BADGES " + rows(badges));
        tapRow(badges, "Ben Mizrahi");
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        started = shadowOf(main).getNextStartedActivity();
        System.out.println("STARTED " + started + " " + started.getExtras() + " content " + content(main));
        System.out.println("ATT " + mBackend.state("attendees"));
        tapRow((ListView) content(main).getView().findViewById(R.id.list), "New Year Gala");
        waitFor(() -> content(main) instanceof EventCardFragment && content(main).isResumed() && texts(content(main).getView()).contains("Harbour Hall"));
        System.out.println("CARD " + texts(content(main).getView()));
        content(main).getView().findViewById(R.id.buy_tickets).performClick();
        System.out.println("BUY " + shadowOf(main).getNextStartedActivity());
        content(main).getView().findViewById(R.id.check_in_button).performClick();
        waitFor(() -> true);
        System.out.println("NOW " + content(main) + " " + texts(content(main).getView()));
    }

    @Test
    public void eb() throws Exception {
        final MainActivity main = Screens.openApp();
        logIn(main, "ben");
        shadowOf(main.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA, true);
        tapRow((ListView) content(main).getView().findViewById(R.id.list), "New Year Gala");
        waitFor(() -> content(main) instanceof EventCardFragment && content(main).isResumed() && texts(content(main).getView()).contains("Buy tickets"));
        content(main).getView().findViewById(R.id.check_in_button).performClick();
        waitFor(() -> content(main) instanceof com.brivivel.android.app.fragments.eventbrite.EventbriteLoginFragment && content(main).isResumed());
        System.out.println("EBL " + texts(content(main).getView()));
        content(main).getView().findViewById(R.id.scan_button).performClick();
        waitFor(() -> content(main) instanceof com.brivivel.android.app.fragments.eventbrite.BarcodeScannerFragment && content(main).isResumed());
        ((com.brivivel.android.app.fragments.eventbrite.BarcodeScannerFragment) content(main)).handleResult(new com.google.zxing.Result("999", null, null, com.google.zxing.BarcodeFormat.CODE_128));
        waitFor(() -> true);
        waitFor(() -> true);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("DLG " + (d == null ? null : shadowOf(d).getMessage()) + " " + content(main));
        ((com.brivivel.android.app.fragments.eventbrite.BarcodeScannerFragment) content(main)).handleResult(new com.google.zxing.Result("1122334455001", null, null, com.google.zxing.BarcodeFormat.CODE_128));
        waitFor(() -> content(main) instanceof BadgesListFragment && content(main).isResumed());
        System.out.println("BADGES " + texts(content(main).getView()));
        content(main).getView().findViewById(R.id.add_new_profile).performClick();
        waitFor(() -> true);
        waitFor(() -> true);
        System.out.println("NEW " + content(main) + texts(content(main).getView()));
        main.onBackPressed();
        waitFor(() -> content(main) instanceof BadgesListFragment && content(main).isResumed());
        final ListView badges = (ListView) content(main).getView().findViewById(R.id.list);
        waitFor(() -> badges.getAdapter() != null);
        tapRow(badges, "Ben Mizrahi");
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        System.out.println("STARTED " + shadowOf(main).getNextStartedActivity().getExtras() + " " + content(main));
        System.out.println("TICKETS " + mBackend.state("tickets"));
    }

    @Test
    public void checked() throws Exception {
        final MainActivity main = Screens.openApp();
        logIn(main, "anna");
        final ListView menu = (ListView) main.findViewById(R.id.menu_list_view);
        waitFor(() -> position(menu, "Teachers' Retreat") >= 0);
        System.out.println("MENU " + rows(menu));
        tapRow(menu, "Winter Convention 2026");
        System.out.println("STARTED " + shadowOf(main).getNextStartedActivity().getExtras());
        menu.getAdapter().getView(position(menu, "Winter Convention 2026"), null, menu).findViewById(R.id.checkout).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("DLG " + shadowOf(d).getMessage());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> position(menu, "Winter Convention 2026") < 0);
        System.out.println("MENU " + rows(menu));
        System.out.println("ATT " + mBackend.state("attendees"));
    }

    @Test
    @org.robolectric.annotation.Config(instrumentedPackages = {"com.brivivel.android.app.fragments.EventCardFragment", "com.brivivel.android.app.utils.Utils"})
    public void windows() throws Exception {
        final MainActivity main = Screens.openApp();
        android.os.SystemClock.setCurrentTimeMillis(java.time.Instant.parse("2027-02-01T00:00:00Z").toEpochMilli());
        tapRow((ListView) content(main).getView().findViewById(R.id.list), "Spring Congress 2027");
        waitFor(() -> content(main) instanceof EventCardFragment && content(main).isResumed() && texts(content(main).getView()).contains("Convention Center"));
        System.out.println("CARD " + texts(content(main).getView()));
        content(main).getView().findViewById(R.id.check_in_button).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("DLG " + shadowOf(d).getTitle() + " / " + shadowOf(d).getMessage());
        d.dismiss();
        main.onBackPressed();
        android.os.SystemClock.setCurrentTimeMillis(java.time.Instant.parse("2027-03-25T00:00:00Z").toEpochMilli());
        waitFor(() -> content(main) instanceof EventsListFragment && content(main).isResumed());
        tapRow((ListView) content(main).getView().findViewById(R.id.list), "Spring Congress 2027");
        waitFor(() -> content(main) instanceof EventCardFragment && content(main).isResumed() && texts(content(main).getView()).contains("Convention Center"));
        System.out.println("CARD " + texts(content(main).getView()));
        content(main).getView().findViewById(R.id.check_in_button).performClick();
        d = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("DLG " + shadowOf(d).getTitle() + " / " + shadowOf(d).getMessage());
        d.dismiss();
        main.switchContent(EventCardFragment.newInstance("event-404"));
        waitFor(() -> content(main) instanceof EventsListFragment && content(main).isResumed());
        d = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("DLG " + shadowOf(d).getTitle() + " / " + shadowOf(d).getMessage());
    }

    @Test
    public void code() throws Exception {
        final MainActivity main = Screens.openApp();
        openDrawerEntry(main, "Enter Code");
        waitFor(() -> content(main) instanceof com.brivivel.android.app.fragments.EventCodeFragment && content(main).isResumed());
        content(main).getView().findViewById(R.id.find_event).performClick();
        System.out.println("DLG " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ((EditText) content(main).getView().findViewById(R.id.enter_code)).setText("NOPE");
        content(main).getView().findViewById(R.id.find_event).performClick();
        waitFor(() -> true);
        System.out.println("DLG " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ((EditText) content(main).getView().findViewById(R.id.enter_code)).setText("RETREAT26");
        content(main).getView().findViewById(R.id.find_event).performClick();
        waitFor(() -> content(main) instanceof EventCardFragment && content(main).isResumed() && texts(content(main).getView()).contains("Seaside Hotel"));
        System.out.println("CARD " + texts(content(main).getView()));
        main.onBackPressed();
        waitFor(() -> content(main) instanceof EventsListFragment && content(main).isResumed());
        System.out.println("DLG " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() + " " + ShadowAlertDialog.getShownDialogs().size());
    }

    private static void logIn(MainActivity main, String name) throws Exception {
        final ListView list = (ListView) content(main).getView().findViewById(R.id.list);
        tapRow(list, "Winter Convention 2026");
        waitFor(() -> content(main) instanceof EventCardFragment && content(main).isResumed() && texts(content(main).getView()).contains("Convention Center"));
        content(main).getView().findViewById(R.id.check_in_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> content(main) instanceof SignupStep1Fragment && content(main).isResumed());
        content(main).getView().findViewById(R.id.already_have_a_profile_button).performClick();
        waitFor(() -> content(main) instanceof LoginFragment && content(main).isResumed());
        ((EditText) content(main).getView().findViewById(R.id.email_edit_text)).setText(name + "@kabbalahinfoevents.example");
        ((EditText) content(main).getView().findViewById(R.id.password_edit_text)).setText(name + "-light");
        content(main).getView().findViewById(R.id.sign_up_button).performClick();
        waitFor(() -> content(main) instanceof AppSettingsFragment && content(main).isResumed());
        openDrawerEntry(main, "Events");
        waitFor(() -> content(main) instanceof EventsListFragment && content(main).isResumed()
                && ((ListView) content(main).getView().findViewById(R.id.list)).getAdapter() != null);
    }

    private static void openDrawerEntry(MainActivity main, String text) throws Exception {
        final ListView menu = (ListView) main.findViewById(R.id.menu_list_view);
        waitFor(() -> position(menu, text) >= 0);
        final int at = position(menu, text);
        menu.performItemClick(menu.getAdapter().getView(at, null, menu), at, menu.getAdapter().getItemId(at));
    }

    private static void tapRow(ListView list, String text) throws Exception {
        waitFor(() -> position(list, text) >= 0);
        final int at = position(list, text);
        list.performItemClick(list.getAdapter().getView(at, null, list), at, list.getAdapter().getItemId(at));
    }

    private static int position(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    private static MenuItem menuItem(MainActivity main, String title) throws Exception {
        waitFor(() -> {
            for (ActionMenuView bar : find(main.getWindow().getDecorView(), ActionMenuView.class)) {
                for (int i = 0; i < bar.getMenu().size(); i++) {
                    if (title.contentEquals(bar.getMenu().getItem(i).getTitle())) {
                        return true;
                    }
                }
            }
            return false;
        });
        for (ActionMenuView bar : find(main.getWindow().getDecorView(), ActionMenuView.class)) {
            for (int i = 0; i < bar.getMenu().size(); i++) {
                if (title.contentEquals(bar.getMenu().getItem(i).getTitle())) {
                    return bar.getMenu().getItem(i);
                }
            }
        }
        throw new AssertionError(title);
    }

    private static List<String> rows(ListView list) {
        final List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(String.join(", ", texts(list.getAdapter().getView(i, null, list))));
        }
        return rows;
    }

    private static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
