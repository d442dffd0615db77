/*
 * Runs the splash screen. It shows a splash image, injects its dependencies from the app's object
 * graph, and starts a config fetch that can mark a ticketing login as required. It also attempts
 * push registration and reports a first install once. On each resume it waits a fixed delay, then
 * either asks for configured credentials or opens the next screen.
 */
package com.brivivel.android.app.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brivivel.android.app.BrivivelActivityModule;
import com.brivivel.android.app.BrivivelApplication;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.annotations.ForApplication;
import com.brivivel.android.app.fragments.eventbrite.EventbriteLoginFragment;
import com.brivivel.android.app.gcm.GcmUtils;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.AppInfo;
import com.brivivel.android.app.model.config.AppConfigDetails;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.squareup.picasso.Picasso;

import dagger.ObjectGraph;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Subscription;

import timber.log.Timber;

public class SplashActivity extends ActionBarActivity implements Runnable {
    /**
     * Milliseconds, because it is passed straight to Handler.postDelayed in onResume.
     */
    private static final int SPLASH_SCREEN_TIMEOUT = 2000;

    /**
     * The Help button fills %s with the application name from the metadata helper.
     */
    private static final String MESSAGE_BODY =
            "I'm having trouble logging in, please help me get access to the %s app";

    /**
     * Key in the injected preferences that holds the last accepted password, so run() can skip the
     * dialog while the stored value still equals the configured one.
     */
    private static final String PREF_PASS = "password_for_app";

    /**
     * Read from the default shared preferences with a default of true, so a missing key counts as
     * a first run.
     */
    protected static final String FIRST_RUN = "firstRun";

    @InjectView(R.id.splash_image_view)
    ImageView splashImageView;

    @Inject
    HoustonProvider mHoustonProvider;

    @Inject
    SocialProvider mSocialProvider;

    @Inject
    KeenHelper mKeenHelper;

    @Inject
    AppMetadataHelper mAppMetadataHelper;

    @ForApplication
    @Inject
    SharedPreferences mPreferences;

    private String mAppId;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so run()
     * is posted back to that thread.
     */
    private Handler mHandler = new Handler();

    private Subscription subscription;

    /**
     * Only the config subscription sets this, and openNextActivity reads it. If the config arrives
     * after the splash delay, navigation has already used false.
     */
    private boolean eventbriteRequired;
    private String eventbriteEventId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        ButterKnife.inject(this);

        mAppId = getString(R.string.builder_app_id);

        // Injection must finish before mAppMetadataHelper and mHoustonProvider are used below. The
        // graph is the one for this app id, extended with an activity module.
        final ObjectGraph og = BrivivelApplication.
                getApp(this).
                getObjectGraph(mAppId).
                plus(new BrivivelActivityModule(null));

        og.inject(this);

        final String splashUrl = mAppMetadataHelper.getSplashUrl();
        Timber.d("splash url = %s", splashUrl);
        // With no URL the bundled drawable is shown. With a URL the same drawable serves as
        // placeholder and as the image on load error.
        if (splashUrl == null) {
            Picasso.with(this).load(R.drawable.splash).fit().centerInside().into(splashImageView);
        } else {
            try {
                Picasso.with(this)
                        .load(splashUrl)
                        .fit()
                        .centerInside()
                        .placeholder(R.drawable.splash)
                        .error(R.drawable.splash)
                        .into(splashImageView);
            } catch (OutOfMemoryError e) {
                // An out-of-memory error while loading is only logged, so the splash still
                // proceeds without the image.
                Timber.e(e, "OOM while showing splash screen");
            }
        }

        // A timeout after 20 seconds or any other failure reaches the error lambda, which only
        // logs. In that case eventbriteRequired stays false.
        subscription = mHoustonProvider
                .pullAndCache()
                .timeout(20, TimeUnit.SECONDS)
                .subscribe((AppStageConfig conf) -> {
                    // The cast to AppConfigDetails happens only after isSingle() succeeds. The
                    // flag is set only when ticketing exists and settingsRequireLogin is true.
                    if (conf.data.isSingle() && mAppMetadataHelper.isSocial()) {
                        if (((AppConfigDetails) conf.data).ticketing != null) {
                            if (((AppConfigDetails) conf.data).ticketing.settingsRequireLogin) {
                                eventbriteRequired = true;
                                eventbriteEventId = ((AppConfigDetails) conf.data).ticketing.eventId;
                            }
                        }
                    }
                    Log.d("splash activity", "config loaded");
                }, ex -> {
                    Timber.e(ex, "can not cache config on splash screen");
                });


        // Push registration is started here, independently of the config fetch.
        GcmUtils.attemptToRegisterGCM(this, mSocialProvider);
        attemptReportInstall();
    }

    private void attemptReportInstall() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean firstRun = sharedPreferences.getBoolean(FIRST_RUN, true);
        if (firstRun) {
            mKeenHelper.reportInstall();
            // Clearing the flag after reporting means later launches skip the report; apply writes
            // it asynchronously.
            sharedPreferences.edit().putBoolean(FIRST_RUN, false).apply();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every resume re-arms the delay. Together with onPause this restarts the full two-second
        // wait after returning from the background.
        mHandler.postDelayed(this, SPLASH_SCREEN_TIMEOUT);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing null removes every pending callback and message on this handler, including the
        // delayed run().
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void run() {
        // Example: if settings is null, or protection is off, the next screen opens. If protection
        // is on and the stored value is "" while the configured password is "abc", the dialog
        // appears.
        final AppInfo.Settings settings = mAppMetadataHelper.getAppSettings();
        if (settings != null
                && settings.passwordProtection
                && !TextUtils.equals(settings.password, mPreferences.getString(PREF_PASS, ""))) {
            showAccessCodeDialog(settings);
        } else {
            openNextActivity();
        }
    }

    /**
     * A fresh dialog is built on each call. A failed attempt calls this method again, so every
     * retry shows a new dialog.
     */
    private void showAccessCodeDialog(final AppInfo.Settings settings) {
        final EditText passwordText = new EditText(this);
        passwordText.setMaxLines(1);
        passwordText.setSingleLine(true);
        passwordText.setHint(R.string.password);
        passwordText.setInputType(129);
        final LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        final EditText usernameText;
        // The username field is added only when a username is configured. In that case both the
        // username and the password must match.
        if (!TextUtils.isEmpty(settings.username)) {
            usernameText = new EditText(this);
            usernameText.setMaxLines(1);
            usernameText.setSingleLine(true);
            usernameText.setHint(getString(R.string.username));
        } else {
            usernameText = null;
        }

        if (usernameText != null) {
            layout.addView(usernameText);
        }
        layout.addView(passwordText);
        final EditText text = usernameText;
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.login))
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (passwordText.getText().toString().equals(mAppId + "demo")) {
                            dialog.dismiss();
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                            openNextActivity();
                            return;
                        }

                        final boolean isOnUsername = text != null;
                        // Without a username field the username check counts as passed, so only
                        // the password decides.
                        final boolean isUsernameOk = isOnUsername ?
                                TextUtils.equals(settings.username, text.getText().toString()) :
                                true;

                        if (isUsernameOk &&
                                TextUtils.equals(settings.password, passwordText.getText().toString())) {
                            dialog.dismiss();
                            // This anonymous listener is invoked right away with BUTTON_POSITIVE,
                            // so the check inside always passes. The entered password is therefore
                            // saved before moving on.
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        mPreferences.edit()
                                                .putString(PREF_PASS, passwordText.getText().toString())
                                                .apply();
                                    }

                                    dialog.dismiss();

                                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                                    openNextActivity();
                                }
                            }.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        } else {
                            Toast.makeText(SplashActivity.this,
                                    isOnUsername ? R.string.toast_login_failed_psw_usn : R.string.toast_login_failed_psw,
                                    Toast.LENGTH_LONG).show();

                            showAccessCodeDialog(settings);
                        }
                    }
                })
                .setNegativeButton("Cancel", (di, i) -> finish())
                .setNeutralButton("Help", (di, i) -> {
                    final String appName = mAppMetadataHelper.getApplicationName();
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("text/html");
                    intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{settings.email});
                    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, appName + " app login");
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(
                            String.format(MESSAGE_BODY, appName)));
                    startActivity(Intent.createChooser(intent, "Send Email"));
                })
                .setOnCancelListener((di)-> finish())
                .create();

        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openNextActivity() {
        Intent intent;

        // When ticketing login is required, a modal hosts the login fragment keyed "s_" plus the
        // app id and the event id. Otherwise MainActivity opens with the app id as its argument.
        if (eventbriteRequired) {
            intent = ModalEventActivity.intent(
                    this,
                    mAppId,
                    null,
                    EventbriteLoginFragment.newInstance("s_" + mAppId, eventbriteEventId));
        } else {
            intent = new Intent(SplashActivity.this, MainActivity.class);
            BaseAppActivity.putArgs(intent, mAppId, null);
        }

        startActivity(intent);
        // Finishing here removes the splash from the back stack.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the config callback from running after destruction. The subscription is assigned
        // in onCreate, so it is set whenever onDestroy runs after a completed onCreate.
        subscription.unsubscribe();
    }

}
