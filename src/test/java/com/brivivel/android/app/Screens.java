package com.brivivel.android.app;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** What a test does as a user: waits for the screen, finds views, types, reads. */
public final class Screens {
    private Screens() {
    }

    /** Lets time pass on the main looper (and background work run) until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 15 s of wall time; the looper's clock advances 100 ms per round.
        final long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // A null result counts as not yet.
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            // The condition is checked before the deadline, so one that already holds never fails.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the screen never got there");
            }
            // A real sleep gives background threads time to post their results.
            Thread.sleep(10);
        }
    }

    public static <T extends View> List<T> find(View root, Class<T> type) {
        final List<T> found = new ArrayList<>();
        // Depth-first: the root first, then children in order.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The texts of the text views under root that are visible as far as root, in order. */
    public static List<String> texts(View root) {
        final List<String> texts = new ArrayList<>();
        // An invisible or gone view hides its whole subtree. Empty texts are skipped.
        if (root.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Waits for the splash gate: the newest dialog that asks for a password. */
    public static AlertDialog gate() throws Exception {
        // Exactly two EditText fields, username and password, mark the gate among dialogs. Taking
        // the latest dialog picks up a reshown gate.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), EditText.class).size() == 2);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Starts the app from its launcher as a user does, passes the gate, and returns the main screen once it shows. */
    public static MainActivity openApp() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The credentials come from string resources.
        unlock(gate(), splash.getString(R.string.builder_username), splash.getString(R.string.builder_password));
        // MainActivity is built from the intent the splash started, as in the launcher flow.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) != null
                && main.getSupportFragmentManager().findFragmentById(R.id.content_frame).isResumed());
        return main;
    }

    /** Types the username and password into the splash gate and presses OK. */
    public static void unlock(AlertDialog gate, String username, String password) {
        final List<EditText> fields = find(gate.getWindow().getDecorView(), EditText.class);
        // Field order: username first, then password.
        fields.get(0).setText(username);
        fields.get(1).setText(password);
        gate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling means the click's result (a toast, a new dialog, a started activity) is in place
        // on return.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
