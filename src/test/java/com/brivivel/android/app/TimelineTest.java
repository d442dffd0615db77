package com.brivivel.android.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.support.v7.widget.ActionMenuView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.fragments.LoginFragment;
import com.brivivel.android.app.fragments.PostDetailsFragment;
import com.brivivel.android.app.fragments.SendMessageFragment;
import com.brivivel.android.app.fragments.TimeLineFragment;
import com.brivivel.android.app.fragments.profile.SignupStep1Fragment;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.soundcloud.android.crop.CropImageActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

import java.util.List;

import static com.brivivel.android.app.Screens.find;
import static com.brivivel.android.app.Screens.openApp;
import static com.brivivel.android.app.Screens.texts;
import static com.brivivel.android.app.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimelineTest {
    @Rule
    public final Backend mBackend = new Backend();

    @Test
    public void job11_postAText() throws Exception {
        final MainActivity event = openEventAs("anna");
        content(event).getView().findViewById(R.id.post_message_button).performClick();
        waitFor(() -> content(event) instanceof SendMessageFragment && content(event).isResumed());
        final View compose = content(event).getView();
        tap(event, "Send");
        waitFor(() -> "Message is empty".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) compose.findViewById(R.id.message_edit_text)).setText("Hello from row 12");
        final CheckBox twitter = (CheckBox) compose.findViewById(R.id.twitter_checkbox);
        twitter.performClick();
        waitFor(() -> twitter.isChecked());
        tap(event, "Send");
        waitFor(() -> "Message sent!".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> content(event) instanceof TimeLineFragment && content(event).isResumed());
        final ListView list = list(event);
        waitFor(() -> list.getAdapter().getCount() > 1 && texts(list.getAdapter().getView(1, null, list)).contains("Hello from row 12"));
        System.out.println("CONTENT " + mBackend.state("content"));
        System.out.println("PROFILES " + mBackend.state("profiles"));
    }

    @Test
    public void job12_postAPhoto() throws Exception {
        final MainActivity event = openEventAs("anna");
        ShadowActivity.IntentForResult c0;
        while ((c0 = shadowOf(event).getNextStartedActivityForResult()) != null) System.out.println("STARTED0 " + c0.intent + " " + c0.requestCode + c0.intent.getExtras());
        System.out.println("FRAGMENTS " + event.getSupportFragmentManager().getFragments());
        content(event).getView().findViewById(R.id.post_photo_button).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        final ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
        System.out.println("CHOICES " + texts(choices.getAdapter().getView(0, null, choices)) + texts(choices.getAdapter().getView(1, null, choices)));
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        final ShadowActivity.IntentForResult pick = shadowOf(event).getNextStartedActivityForResult();
        System.out.println("PICK " + pick.intent + " " + pick.requestCode + " " + pick.intent.getParcelableExtra(Intent.EXTRA_INTENT));

        final File picture = new File(event.getCacheDir(), "hall.png");
        final BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 48; y++) image.setRGB(x, y, x < 32 ? 0x2255aa : 0xffcc00);
        ImageIO.write(image, "png", picture);
        final Uri uri = Uri.parse("content://media/external/images/media/77");
        shadowOf(event.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try { return new FileInputStream(picture); } catch (IOException e) { throw new RuntimeException(e); }
        });
        shadowOf(event).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        ShadowActivity.IntentForResult c;
        while ((c = shadowOf(event).getNextStartedActivityForResult()) != null) System.out.println("STARTED " + c.intent + " " + c.requestCode);
        waitFor(() -> true);
        while ((c = shadowOf(event).getNextStartedActivityForResult()) != null) System.out.println("STARTED2 " + c.intent + " " + c.requestCode);
        final ShadowActivity.IntentForResult cropping = c;
        System.out.println("CROP " + cropping.intent + " " + cropping.requestCode + " " + cropping.intent.getExtras());
        final CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropping.intent).setup().get();
        waitFor(() -> true);
        crop.findViewById(R.id.btn_done).performClick();
        waitFor(() -> crop.isFinishing());
        System.out.println("CROPPED " + shadowOf(crop).getResultCode() + " " + shadowOf(crop).getResultIntent());
        shadowOf(event).receiveResult(cropping.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        waitFor(() -> content(event) instanceof SendMessageFragment && content(event).isResumed());
        System.out.println("TITLE " + event.getSupportActionBar().getTitle());
        ((EditText) content(event).getView().findViewById(R.id.message_edit_text)).setText("Our table at lunch");
        tap(event, "Send");
        waitFor(() -> "Photo sent!".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> content(event) instanceof TimeLineFragment && content(event).isResumed());
        final ListView list = list(event);
        waitFor(() -> list.getAdapter().getCount() > 1 && texts(list.getAdapter().getView(1, null, list)).contains("Our table at lunch"));
        System.out.println("CONTENT " + mBackend.state("content"));
        System.out.println("UPLOADS " + mBackend.state("uploads"));
    }

    @Test
    public void job13_likeAndUnlike() throws Exception {
        final MainActivity event = openEventAs("anna");
        final ListView list = list(event);
        View row = row(list, "My notes from the opening lecture are at the Book Corner booth.");
        System.out.println("ROW " + texts(row));
        row.findViewById(R.id.likeButton).performClick();
        waitFor(() -> texts(row(list, "My notes from the opening lecture are at the Book Corner booth.")).contains("1"));
        System.out.println("ROW " + texts(row(list, "My notes from the opening lecture are at the Book Corner booth.")));
        System.out.println("REACT " + mBackend.state("reactions"));
    }

    /** Logs in through the drawer's "Create profile" panel and opens event-public from the drawer's checked-in events. */
    private static MainActivity openEventAs(String name) throws Exception {
        final MainActivity main = openApp();
        main.findViewById(R.id.create_account_layout).performClick();
        waitFor(() -> content(main) instanceof SignupStep1Fragment && content(main).isResumed());
        content(main).getView().findViewById(R.id.already_have_a_profile_button).performClick();
        waitFor(() -> content(main) instanceof LoginFragment && content(main).isResumed());
        final View login = content(main).getView();
        ((EditText) login.findViewById(R.id.email_edit_text)).setText(name + "@kabbalahinfoevents.example");
        ((EditText) login.findViewById(R.id.password_edit_text)).setText(name + "-light");
        login.findViewById(R.id.sign_up_button).performClick();
        final ListView menu = (ListView) main.findViewById(R.id.menu_list_view);
        waitFor(() -> !(content(main) instanceof LoginFragment) && eventRow(menu, "event-public") >= 0);
        final int at = eventRow(menu, "event-public");
        menu.performItemClick(menu.getAdapter().getView(at, null, menu), at, menu.getAdapter().getItemId(at));
        final Intent open = shadowOf(main).getNextStartedActivity();
        final MainActivity event = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        waitFor(() -> content(event) instanceof TimeLineFragment && content(event).isResumed()
                && list(event).getAdapter().getCount() > 1);
        return event;
    }

    private static int eventRow(ListView menu, String eventId) {
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            final Object item = menu.getAdapter().getItem(i);
            if (item instanceof ReactiveDataFacade.EventCardTuple && eventId.equals(((ReactiveDataFacade.EventCardTuple) item).first.id)) {
                return i;
            }
        }
        return -1;
    }

    private static ListView list(MainActivity event) {
        return (ListView) content(event).getView().findViewById(R.id.list);
    }

    /** The timeline row that shows this text, scrolled into view as a user would. */
    private static View row(ListView list, String text) throws Exception {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                final int at = i;
                list.setSelection(at);
                waitFor(() -> list.getFirstVisiblePosition() <= at && at <= list.getLastVisiblePosition());
                return list.getChildAt(at - list.getFirstVisiblePosition());
            }
        }
        throw new AssertionError(text + " is not shown");
    }

    /** A tap on the action bar item with this title, dispatched as the framework does. */
    private static void tap(MainActivity main, String title) throws Exception {
        waitFor(() -> menuItem(main, title) != null);
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menuItem(main, title));
        waitFor(() -> true);
    }

    private static MenuItem menuItem(MainActivity main, String title) {
        for (ActionMenuView bar : find(main.getWindow().getDecorView(), ActionMenuView.class)) {
            final Menu menu = bar.getMenu();
            for (int i = 0; i < menu.size(); i++) {
                if (title.contentEquals(menu.getItem(i).getTitle()) && menu.getItem(i).isVisible()) {
                    return menu.getItem(i);
                }
            }
        }
        return null;
    }

    private static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
