/*
 * Records the last read notification version under the fixed id "nc:read". There is one such id no
 * matter which event it concerns.
 */
package com.brivivel.android.app.model.briefcase;

public class NotificationReadBriefcase extends Briefcase<NotificationReadBriefcase.NotificationReadAttrs> {

    public static final String NC_READ = "nc:read";
    public final String type = NC_READ;

    public NotificationReadBriefcase() {
    }

    public NotificationReadBriefcase(String version) {
        // The record is always created active, and no event or version goes into the id.
        super(NC_READ, new NotificationReadAttrs(version), true);
    }

    public static class NotificationReadAttrs {

        public String version;

        public NotificationReadAttrs(String version) {
            this.version = version;
        }

        public NotificationReadAttrs() {
        }
    }


}
