/*
 * Drives the app's account flows end to end under Robolectric against the Backend rule: email
 * sign-up and its checks, email and social log-in, password reset by mailed code, badge editing
 * and creation with a picked and cropped avatar, linking and unlinking networks, and privacy
 * settings with log-out. Each test opens the app and walks screens through the helpers at the
 * bottom. Those helpers wait until the wanted fragment is resumed in the content frame before
 * touching its views. Each test then checks what the screen shows and the records the backend
 * keeps, read by collection name.
 */
package com.brivivel.android.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.ActionMenuView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.fragments.BadgesListFragment;
import com.brivivel.android.app.fragments.EventsListFragment;
import com.brivivel.android.app.fragments.LoginFragment;
import com.brivivel.android.app.fragments.WebViewFragment;
import com.brivivel.android.app.fragments.profile.ResetPasswordStep1Fragment;
import com.brivivel.android.app.fragments.profile.ResetPasswordStep2Fragment;
import com.brivivel.android.app.fragments.profile.SignupStep1Fragment;
import com.brivivel.android.app.fragments.profile.SignupStep2Fragment;
import com.brivivel.android.app.fragments.settings.AppSettingsFragment;
import com.brivivel.android.app.fragments.settings.EventBadgeSettings;
import com.fasterxml.jackson.databind.JsonNode;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static com.brivivel.android.app.Screens.find;
import static com.brivivel.android.app.Screens.openApp;
import static com.brivivel.android.app.Screens.texts;
import static com.brivivel.android.app.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * An address the backend has not registered, so signing up with it succeeds.
     */
    private static final String NEW = "new@kabbalahinfoevents.example";

    /**
     * JUnit creates a new test instance per test method, so each test gets its own Backend;
     * state(name) exposes a collection as JSON records with size and get.
     */
    @Rule
    public final Backend mBackend = new Backend();

    @Test
    public void job38_signUpWithEmail() throws Exception {
        final MainActivity main = openApp();
        createProfile(main);
        // The drawer's create-account entry leads to the first sign-up step, where the email route
        // is chosen.
        tap(open(main, SignupStep1Fragment.class), R.id.use_your_email_button);
        final Fragment form = open(main, SignupStep2Fragment.class);
        // Each invalid attempt returns its field error, and error() clears all fields so the next
        // attempt reads only its own error.
        assertEquals("Please enter your email here", signUp(form, "", "secret1", "secret1"));
        assertEquals("Email address is not valid", signUp(form, "new.example", "secret1", "secret1"));
        assertEquals("Password can not be empty", signUp(form, NEW, "", ""));
        assertEquals("Password is too short", signUp(form, NEW, "abc", "abc"));
        assertEquals("Passwords don't match", signUp(form, NEW, "secret1", "secret2"));
        // Four profiles before and after shows that none of the rejected attempts created a
        // record.
        assertEquals(4, mBackend.state("profiles").size());

        // An already registered address passes the local checks, so the refusal comes from the
        // backend as an alert instead of a field error.
        signUp(form, "ben@kabbalahinfoevents.example", "secret1", "secret1");
        assertEquals("Email already registered", alert());
        signUp(form, NEW, "secret1", "secret1");
        // A successful sign-up lands on badge settings with an empty name, and the new profile is
        // the fifth record, at index 4.
        final Fragment badge = open(main, EventBadgeSettings.class);
        waitFor(() -> badge.getView().findViewById(R.id.name_edit_text) != null);
        assertEquals("", text(badge, R.id.name_edit_text));
        final JsonNode created = mBackend.state("profiles").get(4);
        assertEquals(NEW, created.path("social").path("brivivel").asText());
        assertEquals("secret1", created.path("password").asText());
    }

    @Test
    public void job38_logInWithEmail() throws Exception {
        final MainActivity main = openApp();
        final Fragment login = loginForm(main);
        // Empty fields are caught on the form; a wrong password and an unknown email both get the
        // same alert.
        assertEquals("Please enter your email here", logIn(login, "", "anna-light"));
        assertEquals("Please enter your password here", logIn(login, "anna@kabbalahinfoevents.example", ""));
        logIn(login, "anna@kabbalahinfoevents.example", "wrong-light");
        assertEquals("Incorrect email or password", alert());
        logIn(login, "nobody@kabbalahinfoevents.example", "anna-light");
        assertEquals("Incorrect email or password", alert());

        logIn(login, "anna@kabbalahinfoevents.example", "anna-light");
        final Fragment settings = open(main, AppSettingsFragment.class);
        // After log-in, the settings screen must show the email and a badge count of 1 before the
        // wait ends.
        waitFor(() -> texts(settings.getView()).contains("anna@kabbalahinfoevents.example")
                && "1".contentEquals(text(settings, R.id.badges_count_textview)));
    }

    @Test
    public void job38_logInWithTwitter() throws Exception {
        final MainActivity main = openApp();
        createProfile(main);
        // Signing up through the social button should create a profile for the account tw-user,
        // whose display name fills the badge.
        tap(open(main, SignupStep1Fragment.class), R.id.twitter_button);
        final Fragment badge = open(main, EventBadgeSettings.class);
        waitFor(() -> badge.getView().findViewById(R.id.name_edit_text) != null
                && "Twitter User".equals(text(badge, R.id.name_edit_text)));
        waitFor(() -> texts(badge.getView().findViewById(R.id.twitter_switch)).contains("tw-user"));
        final JsonNode created = mBackend.state("profiles").get(4);
        assertEquals("tw-user", created.path("social").path("twitter").asText());
        // The network metadata is kept as a JSON string inside settings, so it is compared as text
        // with its keys in this order.
        assertEquals("{\"accountID\":\"tw-user\",\"name\":\"Twitter User\",\"nickname\":\"tw-user\"}",
                created.path("settings").path("twitter_metadata").asText());
    }

    @Test
    public void job39_resetAForgottenPassword() throws Exception {
        final MainActivity main = openApp();
        final Fragment login = loginForm(main);
        // The forgot-password link is a clickable span inside the text, so link() calls the span
        // directly.
        link((TextView) login.getView().findViewById(R.id.forgot_password_text_view), "Forgot Password?");
        final Fragment step1 = open(main, ResetPasswordStep1Fragment.class);
        type(step1, R.id.email_edit_text, "nobody@kabbalahinfoevents.example");
        tap(step1, R.id.request_reset_code);
        // An unknown address gets an alert, and the screen stays on step 1 so the email can be
        // typed again.
        assertEquals("Error, please check your email.", alert());
        type(step1, R.id.email_edit_text, "ben@kabbalahinfoevents.example");
        tap(step1, R.id.request_reset_code);
        final Fragment step2 = open(main, ResetPasswordStep2Fragment.class);
        // The newest outbox entry is the reset mail, and its pin is the code a user would read
        // from the email.
        final JsonNode mail = mBackend.state("outbox").get(mBackend.state("outbox").size() - 1);
        assertEquals("ben@kabbalahinfoevents.example", mail.path("to").asText());
        final String pin = mail.path("pin").asText();

        // reset() returns the alert message or null, so each check is tried before the valid
        // reset.
        assertEquals("Please enter reset code", reset(step2, "", "ben-new-light", "ben-new-light"));
        assertEquals("Please enter new password", reset(step2, pin, "", "ben-new-light"));
        assertEquals("Passwords don't match", reset(step2, pin, "ben-new-light", "ben-new-lite"));
        reset(step2, pin, "ben-new-light", "ben-new-light");
        // A successful reset returns to the first sign-up step with a Success toast, and logging
        // in with the new password proves it was stored.
        final Fragment signUp = open(main, SignupStep1Fragment.class);
        assertEquals("Success", ShadowToast.getTextOfLatestToast());

        tap(signUp, R.id.already_have_a_profile_button);
        logIn(open(main, LoginFragment.class), "ben@kabbalahinfoevents.example", "ben-new-light");
        final Fragment settings = open(main, AppSettingsFragment.class);
        waitFor(() -> texts(settings.getView()).contains("ben@kabbalahinfoevents.example"));
    }

    @Test
    public void job40_createAndEditBadges() throws Exception {
        final MainActivity main = openApp();
        final Fragment settings = logIn(main, "anna");
        // The attendee record's rev is read before the edit, so the later check can show that
        // renaming the badge rewrote that record too.
        final String attendeeRev = attendee("attendee-anna-public").path("rev").asText();
        waitFor(() -> "1".contentEquals(text(settings, R.id.badges_count_textview)));
        tap(settings, R.id.badges_button);
        final ListView list = badgeList(main, 1);
        // The row's texts in view order, ending with how many events use the badge.
        assertEquals(Arrays.asList("Anna Katz", "Editor", "Light Books", "Used in 2 events"), texts(row(list, 0)));
        list.performItemClick(row(list, 0), 0, 0);
        final Fragment edit = open(main, EventBadgeSettings.class);
        waitFor(() -> edit.getView().findViewById(R.id.name_edit_text) != null && "Anna Katz".equals(text(edit, R.id.name_edit_text)));
        type(edit, R.id.name_edit_text, "Anna L.");
        // Save is an action bar item, so it is found by its title and dispatched through the
        // activity.
        tap(main, menuItem(main, "Save"));
        final ListView edited = badgeList(main, 1);
        waitFor(() -> texts(row(edited, 0)).contains("Anna L."));
        assertEquals("Anna L.", badge("badge-anna").path("attrs").path("name").asText());
        assertNotEquals(attendeeRev, attendee("attendee-anna-public").path("rev").asText());

        tap(open(main, BadgesListFragment.class), R.id.add_new_profile);
        final Fragment create = open(main, EventBadgeSettings.class);
        waitFor(() -> create.getView().findViewById(R.id.name_edit_text) != null);
        tap(main, menuItem(main, "Save"));
        // Saving a new badge with no name is refused with an alert.
        assertEquals("Please enter your name", alert());
        type(create, R.id.name_edit_text, "Anna at work");
        // The tap waits until the avatar has a click listener; performClick on a view without one
        // runs nothing.
        waitFor(() -> create.getView().findViewById(R.id.avatar_image_view).hasOnClickListeners());
        tap(create, R.id.avatar_image_view);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && "Get image from ...".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        // Item 1 of the "Get image from ..." dialog starts an activity for a result, which the
        // test expects to be a chooser.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        final Intent gallery = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, gallery.getAction());
        final File picked = new File(main.getCacheDir(), "picked.png");
        // A blank 64x48 PNG written to the cache serves as the picked image and comes back to the
        // activity as the chooser's result.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", picked);
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        final Intent cropping = shadowOf(main).getNextStartedActivityForResult().intent;
        // The crop request runs in a real CropImageActivity, and Done is tapped only after its
        // preparing dialog has closed.
        final CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropping).setup().get();
        final Dialog preparing = ShadowDialog.getLatestDialog();
        waitFor(() -> !preparing.isShowing());
        crop.findViewById(R.id.btn_done).performClick();
        waitFor(() -> crop.isFinishing());
        // The crop activity's result code and intent are passed back to the main activity by hand;
        // the app should then upload the image, counted under uploads.
        shadowOf(main).receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        waitFor(() -> mBackend.state("uploads").size() == 1);
        tap(main, menuItem(main, "Save"));
        final ListView both = badgeList(main, 2);
        assertEquals(Arrays.asList("Anna at work", "Not used in any event"), texts(row(both, 1)));
        // The new badge is the fifth badge record, and its icon URL ends with the uploaded file's
        // name under the uploads path.
        final JsonNode made = mBackend.state("badges").get(4).path("attrs");
        assertEquals("Anna at work", made.path("name").asText());
        assertTrue(made.path("icon").asText().endsWith("/brivivel-uploads/" + mBackend.state("uploads").get(0).path("name").asText()));
    }

    @Test
    public void job41_linkAndUnlinkAccounts() throws Exception {
        final MainActivity main = openApp();
        createProfile(main);
        tap(open(main, SignupStep1Fragment.class), R.id.twitter_button);
        open(main, EventBadgeSettings.class);
        // After a social sign-up, the drawer shows account settings once it becomes visible.
        final View accountSettings = leftMenu(main).findViewById(R.id.account_settings_container);
        waitFor(() -> accountSettings.getVisibility() == View.VISIBLE);
        accountSettings.performClick();
        final Fragment settings = open(main, AppSettingsFragment.class);
        // Connect on the email row opens the sign-up form, which here adds an email to the current
        // profile; the profile count stays at five.
        switchOf(settings, R.id.email_switch).findViewById(R.id.connect_button).performClick();
        final Fragment form = open(main, SignupStep2Fragment.class);
        signUp(form, "tw@kabbalahinfoevents.example", "secret1", "secret1");
        final Fragment linked = open(main, AppSettingsFragment.class);
        waitFor(() -> texts(linked.getView()).containsAll(Arrays.asList("tw@kabbalahinfoevents.example", "tw-user")));
        assertEquals(5, mBackend.state("profiles").size());
        assertEquals("tw@kabbalahinfoevents.example", mBackend.state("profiles").get(4).path("social").path("brivivel").asText());

        // Unlinking Twitter leaves its row showing the network name and Connect; linking LinkedIn
        // shows the account name and Disconnect.
        assertEquals(Arrays.asList("Twitter", "Connect"), toggle(linked, R.id.twitter_switch, "Twitter"));
        assertEquals(Arrays.asList("li-user", "Disconnect"), toggle(linked, R.id.linkedin_switch, "li-user"));
        // The social map after both toggles, compared as serialized JSON with its keys in this
        // order.
        assertEquals("{\"brivivel\":\"tw@kabbalahinfoevents.example\",\"linkedin\":\"li-user\"}",
                mBackend.state("profiles").get(4).path("social").toString());

        toggle(linked, R.id.linkedin_switch, "LinkedIn");
        // With only the email left, disconnecting it is refused and the map keeps that one entry.
        switchOf(linked, R.id.email_switch).findViewById(R.id.connect_button).performClick();
        assertEquals("Can not disconnect last Social Network.", alert());
        assertEquals("{\"brivivel\":\"tw@kabbalahinfoevents.example\"}", mBackend.state("profiles").get(4).path("social").toString());
    }

    @Test
    public void job42_appSettingsPrivacyAndLogOut() throws Exception {
        final MainActivity main = openApp();
        final Fragment settings = logIn(main, "anna");
        // The first Switch inside the private messages row is the one the user flips.
        final Switch messages = find(settings.getView().findViewById(R.id.private_messages_container), Switch.class).get(0);
        waitFor(() -> messages.isChecked());
        messages.performClick();
        // Until the app has stored the reloaded profile, a settings screen opened anew shows the old
        // value and writes it back (ProfileSettingsFragment); logging out then races that write.
        waitFor(() -> "true".equals(profile("anna").path("settings").path("disable_messaging").asText())
                && main.getSharedPreferences("storate_kabbalahinfoevents", 0).getString("user_profile", "").contains("\"disable_messaging\":\"true\""));
        // After the tap the switch is off, which the backend and the stored profile record as
        // disable_messaging true.
        assertFalse(messages.isChecked());

        tap(settings, R.id.private_policy);
        // Both the policy and the terms screens load HTML data into a web view, and the title wait
        // makes sure the right page is read.
        assertTrue(page(main, "Privacy Policy").contains("<h2>Privacy Policy</h2>"));
        main.onBackPressed();
        tap(open(main, AppSettingsFragment.class), R.id.terms_of_services);
        assertTrue(page(main, "Terms of Service").contains("<h2>Terms of Service</h2>"));
        main.onBackPressed();

        // A device id is stored before log-out; log-out must clear every preference and unlink the
        // profile from the backend's device record.
        assertTrue(main.getSharedPreferences("storate_kabbalahinfoevents", 0).contains("deviceId"));
        tap(open(main, AppSettingsFragment.class), R.id.logout);
        waitFor(() -> main.isFinishing() && main.getSharedPreferences("storate_kabbalahinfoevents", 0).getAll().isEmpty());
        assertTrue(mBackend.state("devices").get(0).path("profile").isNull());
        // Log-out finishes the activity and starts MainActivity again; the test builds that
        // activity itself to check the drawer offers sign-up and hides account settings.
        final Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        final MainActivity fresh = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        open(fresh, EventsListFragment.class);
        final View signUpPanel = leftMenu(fresh).findViewById(R.id.create_account_panel);
        waitFor(() -> signUpPanel.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, leftMenu(fresh).findViewById(R.id.account_settings_container).getVisibility());
    }

    /** Types into the sign-up form, taps Sign up, and returns the error shown on a field, if any. */
    private static String signUp(Fragment form, String email, String password, String repeat) {
        type(form, R.id.email_edit_text, email);
        type(form, R.id.password_edit_text, password);
        type(form, R.id.password_repeat_edit_text, repeat);
        tap(form, R.id.sign_up_button);
        return error(form, R.id.email_edit_text, R.id.password_edit_text, R.id.password_repeat_edit_text);
    }

    /**
     * The log-in form uses the same sign_up_button id for its submit button; returns the first
     * field error or null.
     */
    private static String logIn(Fragment form, String email, String password) {
        type(form, R.id.email_edit_text, email);
        type(form, R.id.password_edit_text, password);
        tap(form, R.id.sign_up_button);
        return error(form, R.id.email_edit_text, R.id.password_edit_text);
    }

    /** Logs in as one of the seeded users and returns the screen that follows (app settings). */
    private static Fragment logIn(MainActivity main, String user) throws Exception {
        // A seeded account's email is the name at the test domain, and its password is the name
        // plus "-light".
        logIn(loginForm(main), user + "@kabbalahinfoevents.example", user + "-light");
        return open(main, AppSettingsFragment.class);
    }

    /**
     * Reset errors appear as alerts, not field errors; when no alert is showing right after the
     * tap, null is returned, which is the success case.
     */
    private static String reset(Fragment form, String code, String password, String repeat) throws Exception {
        type(form, R.id.reset_code, code);
        type(form, R.id.new_password, password);
        type(form, R.id.repeat, repeat);
        tap(form, R.id.reset_password);
        return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                ? alert() : null;
    }

    /** The error on the first field that shows one (and clears all of them, as retyping does). */
    private static String error(Fragment form, int... fields) {
        // With email, password and repeat fields where only password shows an error, the loop
        // returns that error and still clears all three.
        String error = null;
        for (int field : fields) {
            final EditText edit = (EditText) form.getView().findViewById(field);
            if (error == null && edit.getError() != null) {
                error = edit.getError().toString();
            }
            // Clearing every field keeps an error from an earlier attempt from being read again.
            edit.setError(null);
        }
        return error;
    }

    /** Waits for an alert, returns its message and dismisses it as the user does with OK. */
    private static String alert() throws Exception {
        // Only a showing dialog titled "Alert" counts, so other dialogs such as the image source
        // picker are not taken for it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && "Alert".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        final String message = shadowOf(dialog).getMessage().toString();
        // Dismissing with the positive button, then waiting until it closes, lets the next call
        // wait for a new dialog instead of finding this one.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !dialog.isShowing());
        return message;
    }

    /** Taps Connect/Disconnect on one network's row; returns the row once it shows the name and "Profile updated". */
    private static List<String> toggle(Fragment settings, int id, String shownName) throws Exception {
        // The reset keeps an earlier "Profile updated" toast from ending the wait.
        ShadowToast.reset();
        switchOf(settings, id).findViewById(R.id.connect_button).performClick();
        // Both the toast and the new name must appear, so the wait covers the backend's reply and
        // the redrawn row.
        waitFor(() -> "Profile updated".equals(ShadowToast.getTextOfLatestToast()) && texts(switchOf(settings, id)).contains(shownName));
        return texts(switchOf(settings, id));
    }

    private static void createProfile(MainActivity main) {
        // The drawer's create-account entry opens the first sign-up step.
        leftMenu(main).findViewById(R.id.create_account_layout).performClick();
    }

    private static Fragment loginForm(MainActivity main) throws Exception {
        // The log-in form is reached through sign-up step 1 and its already-have-a-profile button.
        createProfile(main);
        tap(open(main, SignupStep1Fragment.class), R.id.already_have_a_profile_button);
        return open(main, LoginFragment.class);
    }

    private static ListView badgeList(MainActivity main, int count) throws Exception {
        final ListView list = (ListView) open(main, BadgesListFragment.class).getView().findViewById(R.id.list);
        // Waits until the adapter holds exactly count badges, so a list still showing the earlier
        // data is not read.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    /** The HTML the web page shows, once it is on screen under this title. */
    private static String page(MainActivity main, String title) throws Exception {
        final Fragment page = open(main, WebViewFragment.class);
        waitFor(() -> title.contentEquals(main.getSupportActionBar().getTitle()));
        // The HTML is what the web view last received through loadDataWithBaseURL, as its shadow
        // recorded it.
        return shadowOf((WebView) page.getView().findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
    }

    private JsonNode profile(String user) {
        return byId("profiles", "profile-" + user);
    }

    private JsonNode badge(String id) {
        return byId("badges", id);
    }

    private JsonNode attendee(String id) {
        return byId("attendees", id);
    }

    /**
     * A linear search of a backend collection by id; a missing id fails the test with that id as
     * the message.
     */
    private JsonNode byId(String part, String id) {
        for (JsonNode node : mBackend.state(part)) {
            if (node.path("id").asText().equals(id)) {
                return node;
            }
        }
        throw new AssertionError(id);
    }

    /** A tap on the linked phrase inside a text, as LinkMovementMethod hands it on. */
    private static void link(TextView view, String phrase) {
        final Spanned text = (Spanned) view.getText();
        final int at = text.toString().indexOf(phrase);
        // The first clickable span over the phrase's range gets onClick with the view, as a tap on
        // the link would.
        text.getSpans(at, at + phrase.length(), ClickableSpan.class)[0].onClick(view);
    }

    private static View row(ListView list, int position) {
        // Asks the adapter for a new row view without one to recycle, so its texts come from the
        // adapter's current data.
        return list.getAdapter().getView(position, null, list);
    }

    /** A tap on an action bar item, dispatched as the framework does: to the activity, then its fragments. */
    private static void tap(MainActivity main, MenuItem item) throws Exception {
        // The activity gets the item as the options panel would deliver it, and passes it on to
        // its fragments.
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        waitFor(() -> true);
    }

    /** The action bar's item with this title, as the user sees it. */
    private static MenuItem menuItem(MainActivity main, String title) throws Exception {
        // A one-element array lets the lambda keep the item it finds between polls.
        final MenuItem[] found = new MenuItem[1];
        waitFor(() -> {
            for (ActionMenuView bar : find(main.getWindow().getDecorView(), ActionMenuView.class)) {
                for (int i = 0; i < bar.getMenu().size(); i++) {
                    // Only a visible item with exactly this title counts; if several match, the
                    // last one scanned is returned.
                    if (title.contentEquals(bar.getMenu().getItem(i).getTitle()) && bar.getMenu().getItem(i).isVisible()) {
                        found[0] = bar.getMenu().getItem(i);
                    }
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static View leftMenu(MainActivity main) {
        // The drawer fragment is registered under the tag left_menu.
        return main.getSupportFragmentManager().findFragmentByTag("left_menu").getView();
    }

    private static View switchOf(Fragment settings, int id) throws Exception {
        // Waits until the row exists and is shown before the test reads or taps it.
        waitFor(() -> settings.getView().findViewById(id) != null && settings.getView().findViewById(id).isShown());
        return settings.getView().findViewById(id);
    }

    private static Fragment content(MainActivity main) {
        // The current screen is the fragment in the content frame.
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static Fragment open(MainActivity main, Class<? extends Fragment> type) throws Exception {
        // Waits for a resumed fragment of the wanted type, so later view lookups reach the new
        // screen and not the one before it.
        waitFor(() -> type.isInstance(content(main)) && content(main).isResumed());
        return content(main);
    }

    private static void tap(Fragment fragment, int id) {
        // performClick runs the view's click listener at once on the calling thread.
        fragment.getView().findViewById(id).performClick();
    }

    private static void type(Fragment fragment, int id, String text) {
        ((EditText) fragment.getView().findViewById(id)).setText(text);
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }
}
