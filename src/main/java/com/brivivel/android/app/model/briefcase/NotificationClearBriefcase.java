/*
 * Records the last cleared notification per event, keyed "nc:clear:<event>", with the notification
 * id stored as version.
 */
package com.brivivel.android.app.model.briefcase;

public class NotificationClearBriefcase extends Briefcase<NotificationClearBriefcase.NotificationClearAttrs> {

    public static final String NC_CLEAR = "nc:clear";
    public final String type = NC_CLEAR;

    public NotificationClearBriefcase() {
    }

    public NotificationClearBriefcase(String event, String notificationId) {
        // notificationId is not in the id, so clear records for one event share an id and differ
        // only in version.
        super(NC_CLEAR + ":" + event, new NotificationClearAttrs(notificationId, event), true);
    }

    public static class NotificationClearAttrs {

        public String version;
        public String event;

        public NotificationClearAttrs(String version, String event) {
            this.version = version;
            this.event = event;
        }

        public NotificationClearAttrs() {
        }

    }

}
