/*
 * End-to-end checks of an event's timeline under Robolectric, each run against its own Backend
 * rule. A test signs in through the app's own drawer and login screens with openEventAs and then
 * acts on the timeline list. It checks what the list renders and also the records the backend
 * holds, read as JSON through mBackend.state. Rows are found by their text through the adapter,
 * and menus and popups are driven as a tap would drive them. Another attendee's device can act
 * directly over JSON-RPC with call and signIn, against the URL in the brivivel.backend system
 * property.
 */
package com.brivivel.android.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.ActionMenuView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.fragments.LoginFragment;
import com.brivivel.android.app.fragments.PhotoDetailsFragment;
import com.brivivel.android.app.fragments.PostDetailsFragment;
import com.brivivel.android.app.fragments.SendMessageFragment;
import com.brivivel.android.app.fragments.TimeLineFragment;
import com.brivivel.android.app.fragments.guide.SponsorDetailsFragment;
import com.brivivel.android.app.fragments.profile.SignupStep1Fragment;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.model.briefcase.AdsHideBriefcase;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import javax.imageio.ImageIO;

import static com.brivivel.android.app.Screens.find;
import static com.brivivel.android.app.Screens.openApp;
import static com.brivivel.android.app.Screens.texts;
import static com.brivivel.android.app.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimelineTest {
    /**
     * Texts of content the tests never create but expect on the event-public timeline; rows and
     * stored records are looked up by these exact strings.
     */
    private static final String WELCOME = "Welcome to the Winter Convention! Say hello here.";
    private static final String NOTES = "My notes from the opening lecture are at the Book Corner booth.";
    private static final String HALL = "The main hall this morning";

    /**
     * Each state(name) gives the backend's records of one kind as a JSON array, which the
     * assertions compare with the screen.
     */
    @Rule
    public final Backend mBackend = new Backend();

    @Test
    public void job10_readTheTimeline() throws Exception {
        // Before the app opens, a second device posts 21 notes and hides the last one, using the
        // id that content.post.create returns as the first element of its result.
        final String ben = signIn("ben");
        for (int i = 1; i <= 20; i++) {
            call(ben, "content.post.create", "Note " + i + " from the front row");
        }
        call(ben, "content.hide", call(ben, "content.post.create", "A note Ben took back").get(0).asText());

        final MainActivity event = openEventAs("anna");
        final ListView list = list(event);
        // Newest first: the header is row 0, so the latest note sits at 1, while the oldest note
        // and the welcome post are not loaded yet.
        waitFor(() -> position(list, "Note 20 from the front row") == 1);
        assertEquals(-1, position(list, "Note 1 from the front row"));
        assertEquals(-1, position(list, WELCOME));
        waitFor(() -> {   // older items come in as the user scrolls to the end
            // A negative dy moves the finger up, which scrolls toward the end of the list; the
            // drag repeats until the welcome post appears.
            drag(list, -300);
            return position(list, WELCOME) >= 0;
        });
        // "3 People Joined": Eli, banned, is left out of the recent attendees.
        for (String shown : new String[]{"Note 1 from the front row", WELCOME, NOTES, HALL, "Submit", "3 People Joined",
                "1 new Tweets", "1 new Stories", "New study books at the Light Books stand"}) {
            // position renders every adapter row, so these pass for rows that are loaded but not
            // scrolled into view.
            assertTrue(shown, position(list, shown) >= 0);
        }
        assertEquals(-1, position(list, "A note Ben took back"));   // hidden by its owner, who is not anna
    }

    @Test
    public void job11_postAText() throws Exception {
        final MainActivity event = openEventAs("anna");
        content(event).getView().findViewById(R.id.post_message_button).performClick();
        waitFor(() -> content(event) instanceof SendMessageFragment && content(event).isResumed());
        final View compose = content(event).getView();
        // A first send with nothing typed must only raise the empty-message toast.
        tap(event, "Send");
        waitFor(() -> "Message is empty".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) compose.findViewById(R.id.message_edit_text)).setText("See you all at lunch");
        final CheckBox twitter = (CheckBox) compose.findViewById(R.id.twitter_checkbox);
        twitter.performClick();
        waitFor(() -> twitter.isChecked());
        tap(event, "Send");
        waitFor(() -> "Message sent!".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> content(event) instanceof TimeLineFragment && content(event).isResumed());
        // After a send the app returns to the timeline and the new post leads it at row 1, just
        // below the header.
        waitFor(() -> position(list(event), "See you all at lunch") == 1);
        assertEquals("attendee-anna-public", owner("See you all at lunch"));
        final JsonNode anna = mBackend.state("profiles").get(0);   // ticking Twitter signed in through the stand-in
        assertEquals("profile-anna", anna.get("id").asText());
        assertEquals("tw-user", anna.path("social").path("twitter").asText());
    }

    @Test
    public void job12_postAPhoto() throws Exception {
        final MainActivity event = openEventAs("anna");
        // A canceled pick must give the Canceled toast; a real pick follows.
        shadowOf(event).receiveResult(pickFromGallery(event).intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> "Canceled".equals(ShadowToast.getTextOfLatestToast()));

        final ShadowActivity.IntentForResult pick = pickFromGallery(event);
        final File picture = new File(event.getCacheDir(), "lunch.png");
        // A 64×48 PNG, left half (x < 32) one colour and right half the other, written to the
        // cache so the resolver below can stream it.
        final BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, x < 32 ? 0x2255aa : 0xffcc00);
            }
        }
        ImageIO.write(image, "png", picture);
        final Uri uri = Uri.parse("content://media/external/images/media/77");
        // Each open of this content URI gets a fresh stream of the file from the registered
        // supplier.
        shadowOf(event.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(picture);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        // Returns the URI as a gallery would, after which the app starts the crop screen for a
        // result.
        shadowOf(event).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));

        final ShadowActivity.IntentForResult cropping = startedForResult(CropImageActivity.class.getName());
        assertEquals(uri, cropping.intent.getData());
        // The started crop activity is not run automatically, so it is built from the captured
        // intent and its result is passed back by hand.
        final CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropping.intent).setup().get();
        final Dialog preparing = ShadowDialog.getLatestDialog();   // "Please wait…" until the crop frame shows
        assertTrue(preparing instanceof ProgressDialog);
        waitFor(() -> !preparing.isShowing());
        crop.findViewById(R.id.btn_done).performClick();
        waitFor(() -> crop.isFinishing());
        shadowOf(event).receiveResult(cropping.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        waitFor(() -> content(event) instanceof SendMessageFragment && content(event).isResumed());
        // After cropping, the compose screen opens in caption mode before the photo is sent.
        assertEquals("Add Caption", event.getSupportActionBar().getTitle());
        ((EditText) content(event).getView().findViewById(R.id.message_edit_text)).setText("Our table at lunch");
        tap(event, "Send");
        waitFor(() -> "Photo sent!".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> content(event) instanceof TimeLineFragment && content(event).isResumed());
        waitFor(() -> position(list(event), "Our table at lunch") == 1);
        final JsonNode upload = mBackend.state("uploads").get(0);
        assertTrue(upload.get("bytes").asText().startsWith("/9j/"));   // the cropped JPEG
        // The stored content must point at the upload by name under the uploads path.
        assertTrue(mBackend.state("content").toString().contains("/brivivel-uploads/" + upload.get("name").asText()));
        assertEquals("attendee-anna-public", owner("Our table at lunch"));
    }

    @Test
    public void job13_likeAndUnlike() throws Exception {
        final MainActivity event = openEventAs("anna");
        final ListView list = list(event);
        row(list, NOTES).findViewById(R.id.likeButton).performClick();
        // The row's count only appears once there is at least one like.
        waitFor(() -> "1".equals(shown(row(list, NOTES), R.id.likes_count_text_view)));
        assertEquals("[\"attendee-anna-public\"]", likes(NOTES));
        row(list, NOTES).findViewById(R.id.likeButton).performClick();
        // With no likes left the count view is hidden, so shown returns null.
        waitFor(() -> shown(row(list, NOTES), R.id.likes_count_text_view) == null);
        assertEquals("[]", likes(NOTES));

        row(list, WELCOME).performClick();
        waitFor(() -> content(event) instanceof PostDetailsFragment && content(event).isResumed());
        final View post = content(event).getView();
        // The welcome post starts with one like, so the details screen reads "1 like" before the
        // tap.
        waitFor(() -> "1 like".equals(shown(post, R.id.likeButton)));
        post.findViewById(R.id.likeButton).performClick();
        waitFor(() -> "2 likes".equals(shown(post, R.id.likeButton)));
        // likes lists owners oldest first, so the like already held comes before the new one.
        assertEquals("[\"attendee-ben-public\",\"attendee-anna-public\"]", likes(WELCOME));

        event.onBackPressed();
        waitFor(() -> content(event) instanceof TimeLineFragment && content(event).isResumed());
        // The photo row's visible picture opens photo details, where the count starts at 0.
        photo(row(list(event), HALL)).performClick();
        waitFor(() -> content(event) instanceof PhotoDetailsFragment && content(event).isResumed());
        final View photo = content(event).getView();
        waitFor(() -> "0".equals(shown(photo, R.id.likeButton)));
        photo.findViewById(R.id.likeButton).performClick();
        waitFor(() -> "1".equals(shown(photo, R.id.likeButton)));
        assertEquals("[\"attendee-anna-public\"]", likes(HALL));
    }

    @Test
    public void job14_openAThreadAndReply() throws Exception {
        final MainActivity event = openEventAs("anna");
        row(list(event), WELCOME).findViewById(R.id.replyButton).performClick();
        waitFor(() -> content(event) instanceof PostDetailsFragment && content(event).isResumed());
        final View post = content(event).getView();
        final ListView replies = (ListView) post.findViewById(R.id.list);
        // The existing reply sits at row 1 of the thread, and the post has one like badge.
        waitFor(() -> position(replies, "See you at the opening lecture!") == 1);
        assertEquals("1 like", shown(post, R.id.likeButton));
        assertEquals(1, ((ViewGroup) post.findViewById(R.id.likeBadgesLayout)).getChildCount());
        assertTrue(texts(post).contains(WELCOME));
        reply(post, "Thank you, Dana!");
        waitFor(() -> position(replies, "Thank you, Dana!") == 1);
        // The reply must be stored as the newest reply by this attendee on the welcome post.
        assertEquals("Thank you, Dana!", replyText(WELCOME));

        event.onBackPressed();
        waitFor(() -> content(event) instanceof TimeLineFragment && content(event).isResumed());
        photo(row(list(event), HALL)).performClick();
        waitFor(() -> content(event) instanceof PhotoDetailsFragment && content(event).isResumed());
        // The photo has no replies yet, so its reply button shows 0.
        waitFor(() -> "0".equals(shown(content(event).getView(), R.id.replyButton)));
        content(event).getView().findViewById(R.id.replyButton).performClick();
        waitFor(() -> content(event) instanceof PostDetailsFragment && content(event).isResumed());
        final View thread = content(event).getView();
        reply(thread, "What a hall!");
        // In the photo's thread the new reply is expected at row 0.
        waitFor(() -> position((ListView) thread.findViewById(R.id.list), "What a hall!") == 0);
        assertEquals("What a hall!", replyText(HALL));
    }

    @Test
    public void job15_hideUnhideAndReport() throws Exception {
        final MainActivity event = openEventAs("anna");
        final ListView list = list(event);
        for (int round = 1; round <= 2; round++) {   // the open Timeline keeps following each change
            row(list, WELCOME).findViewById(R.id.moreButton).performClick();
            // Hiding your own post shows a confirmation dialog, and the row switches to its hidden
            // layout only after OK.
            choose("Hide");
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            assertEquals(Arrays.asList("Content Hidden", "This content is hidden and no longer visible to other users.", "OK"),
                    texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()));
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitFor(() -> row(list, WELCOME).findViewById(R.id.hidden_layout).isShown());
            // The stored record marks the post hidden by its owner.
            assertEquals("owner", stored(WELCOME).path("hidden").path("by").asText());

            row(list, WELCOME).findViewById(R.id.moreButton).performClick();
            // The popup item is matched by this exact title.
            choose("Unide");
            waitFor(() -> !row(list, WELCOME).findViewById(R.id.hidden_layout).isShown());
            // Unhiding leaves hidden.status false in the stored record.
            assertFalse(stored(WELCOME).path("hidden").path("status").asBoolean());
        }

        row(list, NOTES).findViewById(R.id.moreButton).performClick();
        // A report needs no dialog; it only adds one record to the backend's reports.
        choose("Mark as Inappropriate");
        waitFor(() -> mBackend.state("reports").size() == 1);
        // Compares whole id nodes, so the report must name exactly the stored post.
        assertEquals(stored(NOTES).get("id"), mBackend.state("reports").get(0).get("content"));
        assertEquals("attendee-anna-public", mBackend.state("reports").get(0).get("by").asText());
    }

    @Test
    public void job16_answerAQuickPoll() throws Exception {
        final MainActivity event = openEventAs("anna");
        final ListView list = list(event);
        final String question = "Which session are you most looking forward to?";
        // Picks the second option before submitting.
        row(list, question).findViewById(R.id.item_2).performClick();
        row(list, question).findViewById(R.id.submit_button).performClick();
        waitFor(() -> position(list, "Thanks for your vote!") >= 0);
        // The vote is stored as the number 2 under the voter's public attendee id in the first
        // poll.
        assertEquals(2, mBackend.state("polls").get(0).path("votes").path("attendee-anna-public").asInt());
        row(list, "Thanks for your vote!").findViewById(R.id.show_results).performClick();
        waitFor(() -> position(list, "Your vote: B") >= 0);
        // The results row repeats the question and shows the chosen option and its count.
        assertTrue(texts(row(list, "Your vote: B")).containsAll(Arrays.asList(question, "Study workshop", "2 votes")));
    }

    @Test
    public void job17_ads() throws Exception {
        final MainActivity event = openEventAs("anna");
        final ListView list = list(event);
        final String caption = "New study books at the Light Books stand";
        assertTrue(texts(row(list, caption)).containsAll(Arrays.asList("Light Books", "Gold", "Visit")));
        // Waits until the app has saved the ad's caption under sponsor_ads in the event's
        // preferences.
        waitFor(() -> event.getSharedPreferences("storate_kabbalahinfoevents_event-public", 0).getString("sponsor_ads", "").contains(caption));
        row(list, caption).findViewById(R.id.button).performClick();
        // The button opens the sponsor's site in a view intent.
        final Intent browser = shadowOf(event).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://lightbooks.example", browser.getDataString());

        row(list, caption).findViewById(R.id.sponsor_layout).performClick();
        waitFor(() -> content(event) instanceof SponsorDetailsFragment && content(event).isResumed());
        assertTrue(texts(content(event).getView()).contains("info@lightbooks.example"));
        event.onBackPressed();
        waitFor(() -> content(event) instanceof TimeLineFragment && content(event).isResumed());

        row(list(event), caption).findViewById(R.id.moreButton).performClick();
        choose("Hide");
        // Hiding an ad removes its row from the list rather than switching it to a hidden layout.
        waitFor(() -> position(list(event), caption) < 0);
        // The hide is kept as one AdsHideBriefcase in the activity's briefcase helper.
        assertEquals(1, event.getBriefcaseHelper().getBriefcasesByType(AdsHideBriefcase.class).size());
    }

    @Test
    public void aBannedAttendeeCanNeitherPostNorLike() throws Exception {
        final MainActivity event = openEventAs("eli");
        content(event).getView().findViewById(R.id.post_message_button).performClick();
        // Posting is refused with a Profile Restricted dialog instead of opening the compose
        // screen.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Profile Restricted", texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).get(0));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        row(list(event), NOTES).findViewById(R.id.likeButton).performClick();
        // After the dismiss, the latest dialog must be a new, showing one raised by the like.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Profile Restricted", texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).get(0));
        assertTrue(content(event) instanceof TimeLineFragment);
        // The refused like leaves the timeline open and stores nothing.
        assertEquals("[]", likes(NOTES));
    }

    /** Logs in through the drawer's "Create profile" panel and opens event-public from the drawer's checked-in events. */
    private static MainActivity openEventAs(String name) throws Exception {
        // Path to the login form: the drawer's create-profile panel, then the
        // already-have-a-profile button.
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
        // Once login is left, the drawer must list event-public among the checked-in events.
        waitFor(() -> !(content(main) instanceof LoginFragment) && eventRow(menu, "event-public") >= 0);
        final int at = eventRow(menu, "event-public");
        // Clicks with the row's freshly rendered view, position and id, as a tap on that drawer
        // row would.
        menu.performItemClick(menu.getAdapter().getView(at, null, menu), at, menu.getAdapter().getItemId(at));
        // Opening the event starts a second MainActivity, which is built from the recorded intent.
        final MainActivity event = Robolectric.buildActivity(MainActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // A count above 1 means at least one item beyond the first row has loaded.
        waitFor(() -> content(event) instanceof TimeLineFragment && content(event).isResumed()
                && list(event).getAdapter().getCount() > 1);
        return event;
    }

    private static int eventRow(ListView menu, String eventId) {
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            final Object item = menu.getAdapter().getItem(i);
            // Only event-card items count, and they match on the event id of the tuple's first
            // element; when none matches the result is -1.
            if (item instanceof ReactiveDataFacade.EventCardTuple && eventId.equals(((ReactiveDataFacade.EventCardTuple) item).first.id)) {
                return i;
            }
        }
        return -1;
    }

    /** Taps "Photo", then "Gallery" in the chooser; returns the pick the app started. */
    private static ShadowActivity.IntentForResult pickFromGallery(MainActivity event) throws Exception {
        content(event).getView().findViewById(R.id.post_photo_button).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        final AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        final ListView choices = chooser.getListView();
        // The chooser's second entry (index 1) must be Gallery.
        assertEquals("Gallery", texts(choices.getAdapter().getView(1, null, choices)).get(0));
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        final ShadowActivity.IntentForResult pick = startedForResult(Intent.ACTION_CHOOSER);
        assertEquals("image/*", ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        return pick;
    }

    /** The newest activity started for a result whose action or class is this. */
    private static ShadowActivity.IntentForResult startedForResult(String what) throws Exception {
        // A one-slot array lets the lambda hand its result out, since captured locals must be
        // effectively final.
        final ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        waitFor(() -> {
            ShadowActivity.IntentForResult next;
            // Each call drains every recorded start and keeps the last match, so starts read here
            // are gone for later calls; e.g. with a chooser and then a crop start queued, asking
            // for the crop class returns the crop and discards the chooser.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult() ) != null) {
                // The intent matches on its action or, when it names a component, on that class
                // name.
                if (what.equals(next.intent.getAction()) || next.intent.getComponent() != null && what.equals(next.intent.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** What the backend stored for the post or photo with this text. */
    private JsonNode stored(String text) {
        for (JsonNode content : mBackend.state("content")) {
            // A record matches when either attrs.text or attrs.title equals the text; the first
            // match in backend order wins, and no match fails the test.
            if (text.equals(content.path("attrs").path("text").asText()) || text.equals(content.path("attrs").path("title").asText())) {
                return content;
            }
        }
        throw new AssertionError(text + " is not stored");
    }

    private String owner(String text) {
        return stored(text).get("owner").asText();
    }

    /** The owners of the likes the backend holds for this content, oldest first. */
    private String likes(String text) {
        final ArrayNode owners = JsonNodeFactory.instance.arrayNode();
        for (JsonNode r : mBackend.state("reactions")) {
            // stored(text) is looked up again for each reaction, and ids are compared as JSON
            // nodes.
            if ("like".equals(r.get("kind").asText()) && r.get("content").equals(stored(text).get("id"))) {
                owners.add(r.get("owner"));
            }
        }
        // Gives JSON array text, e.g. ["attendee-anna-public"] for one like or [] for none.
        return owners.toString();
    }

    /** The text of anna's newest reply the backend holds for this content. */
    private String replyText(String text) {
        String last = null;
        for (JsonNode r : mBackend.state("reactions")) {
            // Later matches overwrite earlier ones, so the last reply in backend order wins; null
            // if there is none.
            if ("reply".equals(r.get("kind").asText()) && r.get("content").equals(stored(text).get("id"))
                    && "attendee-anna-public".equals(r.get("owner").asText())) {
                last = r.get("text").asText();
            }
        }
        return last;
    }

    /** Types a comment into the thread's box and sends it; the send button is off while the box is empty. */
    private static void reply(View thread, String text) throws Exception {
        final TextView send = (TextView) thread.findViewById(R.id.sendButton);
        final EditText box = (EditText) thread.findViewById(R.id.comment_edit_text);
        // The send button is off while the box is empty, on once text is typed.
        assertFalse(send.isEnabled());
        box.setText(text);
        assertTrue(send.isEnabled());
        send.performClick();
        // The box clearing marks the comment as sent, after which the button turns off again.
        waitFor(() -> box.getText().length() == 0);
        assertFalse(send.isEnabled());
    }

    /** Another attendee's device: registers and signs in through the RPC the app uses; returns its device id. */
    private static String signIn(String name) throws IOException {
        // Registering runs without device headers, and its result text is the new device id.
        final String device = call(null, "device.register", "android", "1", "1", null).asText();
        call(device, "device.loginIntoProfile", "brivivel", name + "@kabbalahinfoevents.example", name + "-light");
        return device;
    }

    private static JsonNode call(String device, String method, Object... params) throws IOException {
        // Writing a body makes the connection send a POST to the /v4/ endpoint.
        final HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("brivivel.backend") + "/v4/").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("X-Kitapps-Application-Id", "kabbalahinfoevents");
        // The device and event headers are sent only for calls made on behalf of a device.
        if (device != null) {
            c.setRequestProperty("x-kitapps-device", device);
            c.setRequestProperty("x-kitapps-application-event", "event-public");
        }
        final ObjectMapper mapper = new ObjectMapper();
        // A JSON-RPC 2.0 request with a fixed id of 1 and the varargs as its params array, so a
        // null param goes out as JSON null.
        final ObjectNode request = mapper.createObjectNode().put("jsonrpc", "2.0").put("id", 1).put("method", method);
        request.set("params", mapper.valueToTree(params));
        c.getOutputStream().write(mapper.writeValueAsBytes(request));
        final JsonNode answer = mapper.readTree(c.getInputStream());
        // The whole answer becomes the failure message, so an RPC error shows its details.
        assertTrue(answer.toString(), answer.has("result"));
        return answer.get("result");
    }

    /** A finger drag over the list by dy pixels, slow enough not to fling. */
    private static void drag(ListView list, int dy) throws Exception {
        // The drag starts at the list's centre.
        final float x = list.getWidth() / 2f;
        final float y = list.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 100 ms apart, each a tenth of dy: for dy = -300 the finger goes to y-30, y-60
        // … y-300 over one second.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        // The finger lifts where the last move ended, a second after it, so the release carries no
        // speed.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y + dy, 0));
        waitFor(() -> true);
    }

    /** Taps the item with this title in the popup menu that shows. */
    private static void choose(String title) throws Exception {
        // Waits for a popup to show, since opening it may happen after the tap returns.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        final PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The menu items sit in the first ListView inside the popup's content.
        final ListView items = find(popup.getContentView(), ListView.class).get(0);
        final int at = position(items, title);
        items.performItemClick(items.getAdapter().getView(at, null, items), at, items.getAdapter().getItemId(at));
        // The popup closing marks the choice as taken.
        waitFor(() -> !popup.isShowing());
    }

    /** The text of this view if it shows, else null. */
    private static String shown(View root, int id) {
        final TextView view = (TextView) root.findViewById(id);
        // Hidden views give null, which lets callers tell "no count" apart from a count of 0.
        return view.isShown() ? view.getText().toString() : null;
    }

    /** The picture a user taps in a photo row. */
    private static View photo(View row) {
        for (View view : find(row, android.widget.ImageView.class)) {
            // The row's visible picture is its ImageView with id image_view.
            if (view.getId() == R.id.image_view && view.isShown()) {
                return view;
            }
        }
        throw new AssertionError("no photo shows");
    }

    private static ListView list(MainActivity event) {
        return (ListView) content(event).getView().findViewById(R.id.list);
    }

    /** The list position (the header counts) of the row that shows this text, or -1. */
    private static int position(ListView list, String text) {
        // Each row is rendered fresh from the adapter, so rows outside the screen are found too;
        // with no adapter yet the result is -1.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** The row that shows this text, scrolled into view as a user would (again if an update moves the list). */
    private static View row(ListView list, String text) throws Exception {
        final View[] row = new View[1];
        waitFor(() -> {
            final int at = position(list, text);
            // Only rows on screen have child views, and getChildAt counts from the first visible
            // row, e.g. position 7 with row 5 first visible is child 2.
            if (at >= list.getFirstVisiblePosition() && at <= list.getLastVisiblePosition()) {
                row[0] = list.getChildAt(at - list.getFirstVisiblePosition());
                return texts(row[0]).contains(text); // not yet, while the list still shows rows from before an update
            }
            // Otherwise scroll the row into view, or to the top while it is not found, and check
            // again.
            list.setSelection(Math.max(at, 0));
            return false;
        });
        return row[0];
    }

    /** A tap on the action bar item with this title, dispatched as the framework does. */
    private static void tap(MainActivity main, String title) throws Exception {
        waitFor(() -> menuItem(main, title) != null);
        // Invokes the options-panel callback directly with the visible item, the route a real
        // action bar tap takes.
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menuItem(main, title));
        waitFor(() -> true);
    }

    private static MenuItem menuItem(MainActivity main, String title) {
        // Searches every ActionMenuView in the window for a visible item with this title;
        // contentEquals compares it with the item's CharSequence title.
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
        // The fragment in content_frame is whichever screen the activity shows at the moment.
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
