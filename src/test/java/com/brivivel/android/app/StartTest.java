/*
 * Drives the splash screen's password gate under Robolectric with the Backend rule in place. A
 * wrong password must raise the login-failed toast and show a new gate dialog. The right one must
 * start MainActivity and finish the splash. The test then builds MainActivity from that recorded
 * intent and waits for a resumed EventsListFragment in its content frame.
 */
package com.brivivel.android.app;

import android.app.AlertDialog;
import android.content.Intent;

import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.SplashActivity;
import com.brivivel.android.app.fragments.EventsListFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.brivivel.android.app.Screens.unlock;
import static com.brivivel.android.app.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final Backend mBackend = new Backend();

    @Test
    public void theGateRefusesAWrongPasswordAndOpensTheAppOnTheRightOne() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final AlertDialog gate = Screens.gate();

        unlock(gate, "demo", "wrong");
        assertEquals(splash.getString(R.string.toast_login_failed_psw_usn), ShadowToast.getTextOfLatestToast());
        final AlertDialog again = Screens.gate();
        // A different, showing dialog proves the failed attempt replaced the gate instead of
        // leaving the first one up.
        assertNotSame(gate, again);
        assertTrue(again.isShowing());

        unlock(again, "demo", "brivivel");
        // Robolectric only records the started intent and does not launch it, so MainActivity is
        // built from it by hand below.
        final Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The fragment may attach and resume after setup returns, so this is polled rather than
        // asserted once.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof EventsListFragment
                && main.getSupportFragmentManager().findFragmentById(R.id.content_frame).isResumed());
    }
}
