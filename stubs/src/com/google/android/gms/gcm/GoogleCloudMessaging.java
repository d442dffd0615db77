// Stand-in for play-services-gcm's GoogleCloudMessaging, written for this project from the app's
// callers (gcm/GcmUtils, gcm/GcmIntentService). No push service is contacted: register() returns a
// registration id made from the sender ids and the package name ("gcm-<senders>-<package>"), and
// getMessageType() reads the push intent's "message_type" extra, a data push (no such extra) being
// MESSAGE_TYPE_MESSAGE. GcmUtils reaches register() only where Play services are installed.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.IOException;

public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    private final Context mContext;

    private GoogleCloudMessaging(Context context) {
        mContext = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context.getApplicationContext());
    }

    /**
     * Builds the id locally and never throws, unlike Play services, which registers over the
     * network.
     */
    public String register(String... senderIds) throws IOException {
        return "gcm-" + TextUtils.join(",", senderIds) + "-" + mContext.getPackageName();
    }

    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }
}
