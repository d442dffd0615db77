package com.brivivel.android.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.ActionMenuView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.fragments.BadgesListFragment;
import com.brivivel.android.app.fragments.LoginFragment;
import com.brivivel.android.app.fragments.profile.ResetPasswordStep1Fragment;
import com.brivivel.android.app.fragments.profile.ResetPasswordStep2Fragment;
import com.brivivel.android.app.fragments.profile.SignupStep1Fragment;
import com.brivivel.android.app.fragments.profile.SignupStep2Fragment;
import com.brivivel.android.app.fragments.settings.AppSettingsFragment;
import com.brivivel.android.app.fragments.settings.EventBadgeSettings;
import com.fasterxml.jackson.databind.JsonNode;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.brivivel.android.app.Screens.find;
import static com.brivivel.android.app.Screens.openApp;
import static com.brivivel.android.app.Screens.texts;
import static com.brivivel.android.app.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Rule
    public final Backend mBackend = new Backend();

    @Test
    public void job38_signUpWithEmail() throws Exception {
        final MainActivity main = openApp();
        final Fragment step2 = signUpForm(main);
        type(step2, R.id.email_edit_text, "new@kabbalahinfoevents.example");
        type(step2, R.id.password_edit_text, "secret1");
        type(step2, R.id.password_repeat_edit_text, "secret1");
        tap(step2, R.id.sign_up_button);
        final Fragment badge = open(main, EventBadgeSettings.class);
        System.out.println("SCREEN " + texts(badge.getView()));
        System.out.println("PROFILES " + mBackend.state("profiles"));
    }

    @Test
    public void job38_logInWithEmail() throws Exception {
        final MainActivity main = openApp();
        createProfile(main);
        tap(open(main, SignupStep1Fragment.class), R.id.already_have_a_profile_button);
        final Fragment login = open(main, LoginFragment.class);
        type(login, R.id.email_edit_text, "anna@kabbalahinfoevents.example");
        type(login, R.id.password_edit_text, "anna-light");
        tap(login, R.id.sign_up_button);
        final Fragment settings = open(main, AppSettingsFragment.class);
        waitFor(() -> texts(settings.getView()).contains("anna@kabbalahinfoevents.example"));
        System.out.println("SCREEN " + texts(settings.getView()));
    }

    @Test
    public void job38_logInWithTwitter() throws Exception {
        final MainActivity main = openApp();
        createProfile(main);
        tap(open(main, SignupStep1Fragment.class), R.id.twitter_button);
        final Fragment badge = open(main, EventBadgeSettings.class);
        System.out.println("SCREEN " + texts(badge.getView()));
        System.out.println("PROFILES " + mBackend.state("profiles"));
    }

    @Test
    public void job39_resetAForgottenPassword() throws Exception {
        final MainActivity main = openApp();
        final Fragment login = loginForm(main);
        link((TextView) login.getView().findViewById(R.id.forgot_password_text_view), "Forgot Password?");
        final Fragment step1 = open(main, ResetPasswordStep1Fragment.class);
        type(step1, R.id.email_edit_text, "ben@kabbalahinfoevents.example");
        tap(step1, R.id.request_reset_code);
        final Fragment step2 = open(main, ResetPasswordStep2Fragment.class);
        final JsonNode mail = mBackend.state("outbox").get(mBackend.state("outbox").size() - 1);
        assertEquals("ben@kabbalahinfoevents.example", mail.get("to").asText());
        type(step2, R.id.reset_code, mail.get("pin").asText());
        type(step2, R.id.new_password, "ben-new-light");
        type(step2, R.id.repeat, "ben-new-light");
        tap(step2, R.id.reset_password);
        final Fragment signUp = open(main, SignupStep1Fragment.class);
        assertEquals("Success", ShadowToast.getTextOfLatestToast());

        tap(signUp, R.id.already_have_a_profile_button);
        final Fragment again = open(main, LoginFragment.class);
        type(again, R.id.email_edit_text, "ben@kabbalahinfoevents.example");
        type(again, R.id.password_edit_text, "ben-new-light");
        tap(again, R.id.sign_up_button);
        final Fragment settings = open(main, AppSettingsFragment.class);
        waitFor(() -> texts(settings.getView()).contains("ben@kabbalahinfoevents.example"));
    }

    @Test
    public void job40_createAndEditBadges() throws Exception {
        final MainActivity main = openApp();
        final Fragment settings = logIn(main, "anna");
        waitFor(() -> "1".contentEquals(((TextView) settings.getView().findViewById(R.id.badges_count_textview)).getText()));
        tap(settings, R.id.badges_button);
        final Fragment badges = open(main, BadgesListFragment.class);
        final ListView list = (ListView) badges.getView().findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        System.out.println("ROW " + texts(row(list, 0)));
        list.performItemClick(row(list, 0), 0, 0);
        final Fragment edit = open(main, EventBadgeSettings.class);
        final EditText name = (EditText) edit.getView().findViewById(R.id.name_edit_text);
        waitFor(() -> name.length() > 0);
        System.out.println("EDIT " + texts(edit.getView()));
        name.setText("Anna L.");
        tap(main, menuItem(main, "Save"));
        final Fragment back = open(main, BadgesListFragment.class);
        final ListView list2 = (ListView) back.getView().findViewById(R.id.list);
        waitFor(() -> list2.getAdapter() != null && texts(row(list2, 0)).contains("Anna L."));
        System.out.println("ROW " + texts(row(list2, 0)));

        tap(back, R.id.add_new_profile);
        final Fragment create = open(main, EventBadgeSettings.class);
        waitFor(() -> create.getChildFragmentManager().findFragmentById(R.id.badge_edit_panel) != null);
        type(create, R.id.name_edit_text, "Anna at work");
        tap(create, R.id.avatar_image_view);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        final Intent gallery = shadowOf(main).getNextStartedActivityForResult().intent;
        final File picked = new File(main.getCacheDir(), "picked.png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", picked);
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        final Intent cropping = shadowOf(main).getNextStartedActivityForResult().intent;
        final CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropping).setup().get();
        crop.findViewById(R.id.btn_done).performClick();
        waitFor(() -> crop.isFinishing());
        System.out.println("CROPPED " + shadowOf(crop).getResultCode() + " " + shadowOf(crop).getResultIntent() + " " + Crop.getOutput(shadowOf(crop).getResultIntent()));
        shadowOf(main).receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        waitFor(() -> mBackend.state("uploads").size() > 0);
        System.out.println("UPLOADS " + mBackend.state("uploads"));
        tap(main, menuItem(main, "Save"));
        final Fragment back2 = open(main, BadgesListFragment.class);
        final ListView list3 = (ListView) back2.getView().findViewById(R.id.list);
        waitFor(() -> list3.getAdapter() != null && list3.getAdapter().getCount() == 2);
        System.out.println("ROWS " + texts(row(list3, 0)) + texts(row(list3, 1)));
        System.out.println("BADGES " + mBackend.state("badges"));
    }

    private static Fragment loginForm(MainActivity main) throws Exception {
        createProfile(main);
        tap(open(main, SignupStep1Fragment.class), R.id.already_have_a_profile_button);
        return open(main, LoginFragment.class);
    }

    /** Logs in as one of the seeded users and returns the screen that follows (app settings). */
    private static Fragment logIn(MainActivity main, String user) throws Exception {
        final Fragment login = loginForm(main);
        type(login, R.id.email_edit_text, user + "@kabbalahinfoevents.example");
        type(login, R.id.password_edit_text, user + "-light");
        tap(login, R.id.sign_up_button);
        return open(main, AppSettingsFragment.class);
    }

    /** A tap on the linked phrase inside a text, as LinkMovementMethod hands it on. */
    private static void link(TextView view, String phrase) {
        final Spanned text = (Spanned) view.getText();
        final int at = text.toString().indexOf(phrase);
        text.getSpans(at, at + phrase.length(), ClickableSpan.class)[0].onClick(view);
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** A tap on an action bar item, dispatched as the framework does: to the activity, then its fragments. */
    private static void tap(MainActivity main, MenuItem item) throws Exception {
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        waitFor(() -> true);
    }

    /** The action bar's item with this title, as the user sees it. */
    private static MenuItem menuItem(MainActivity main, String title) throws Exception {
        final MenuItem[] found = new MenuItem[1];
        waitFor(() -> {
            for (ActionMenuView bar : find(main.getWindow().getDecorView(), ActionMenuView.class)) {
                for (int i = 0; i < bar.getMenu().size(); i++) {
                    if (title.contentEquals(bar.getMenu().getItem(i).getTitle()) && bar.getMenu().getItem(i).isVisible()) {
                        found[0] = bar.getMenu().getItem(i);
                    }
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static Fragment signUpForm(MainActivity main) throws Exception {
        createProfile(main);
        tap(open(main, SignupStep1Fragment.class), R.id.use_your_email_button);
        return open(main, SignupStep2Fragment.class);
    }

    private static void createProfile(MainActivity main) {
        main.getSupportFragmentManager().findFragmentByTag("left_menu").getView().findViewById(R.id.create_account_layout).performClick();
    }

    private static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static Fragment open(MainActivity main, Class<? extends Fragment> type) throws Exception {
        waitFor(() -> type.isInstance(content(main)) && content(main).isResumed());
        return content(main);
    }

    private static void tap(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
    }

    private static void type(Fragment fragment, int id, String text) {
        ((EditText) fragment.getView().findViewById(id)).setText(text);
    }
}
