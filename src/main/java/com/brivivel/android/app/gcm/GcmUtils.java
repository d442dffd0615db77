package com.brivivel.android.app.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.brivivel.android.app.providers.SocialProvider;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func0;
import rx.schedulers.Schedulers;
import rx.util.async.Async;

import timber.log.Timber;

/**
 * Static helpers that check for Google Play Services, register with GCM and keep the registration
 * ID in default SharedPreferences, together with the app version it was made under.
 */
public class GcmUtils {

    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    public static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    public static final String EXTRA_MESSAGE = "message";

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Check the device to make sure it has the Google Play Services APK.
     * If it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store.
     */
    public static boolean checkPlayServices(Activity context) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        // Any result other than SUCCESS returns false; a dialog is shown only when Play Services
        // reports the error as user-recoverable.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, context,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Timber.d("This device is not supported.");
            }
            return false;
        }
        return true;
    }

    /**
     * Returns true as soon as registration has been started, not when it finishes. The ID is
     * stored later, from the background subscription.
     */
    public static boolean attemptToRegisterGCM(Activity context, SocialProvider provider) {
        if (checkPlayServices(context)) {
            final GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context.getApplicationContext());
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            getRegistrationId(context, prefs);

            final Observable<String> observable = registerGCMObservable(gcm);

            // retry(3) re-subscribes the whole chain, so a failed deviceSubscribe can run up to
            // four times. Because registerGCMObservable comes from Async.start, a retry may replay
            // the first register result rather than calling register again.
            observable.flatMap(provider::deviceSubscribe)
                    .retry(3)
                    .timeout(10, TimeUnit.MINUTES)
                    .subscribe(regID -> {
                        // Stores the ID together with the current versionCode, so
                        // getRegistrationId treats the ID as stale after an app update. commit()
                        // writes synchronously on the thread that delivers the ID.
                        prefs.edit()
                                .putInt(PROPERTY_APP_VERSION, getAppVersion(context))
                                .putString(PROPERTY_REG_ID, regID)
                                .commit();
                    }, ex -> Timber.e(ex, "Can not register GCM"));

            return true;
        } else {
            Timber.i("No valid Google Play Services APK found.");
            return false;
        }
    }

    /**
     * Runs register on the io scheduler, so the blocking network call stays off the calling
     * thread.
     */
    private static Observable<String> registerGCMObservable(final GoogleCloudMessaging gcm) {
        Func0<String> action = () -> {
            try {
                return gcm.register(SENDER_ID);
            } catch (IOException e) {
                // Func0 cannot throw checked exceptions. Wrapping the IOException sends the
                // failure to onError, where retry sees it.
                throw new RuntimeException(e);
            }
        };

        return Async.start(action, Schedulers.io());
    }

    /**
     * Gets the current registration ID for application on GCM service, if there is one.
     * <p/>
     * If result is empty, the registration ID is not stored or the app version changed.
     */
    private static String getRegistrationId(Context context, SharedPreferences prefs) {
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            Timber.d("Registration not found.");
            return "";
        }
        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        // A missing version reads as Integer.MIN_VALUE, which never equals a real versionCode, so
        // an ID with no stored version is treated as absent.
        if (registeredVersion != currentVersion) {
            Timber.d("App version changed.");
            return "";
        }
        return registrationId;
    }

    /**
     * Returns the versionCode of this package, which is the value stored next to the registration
     * ID.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

}
