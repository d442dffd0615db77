/*
 * Records a session the user scheduled in an event, together with a reminder value. It is keyed
 * "session:<sessionId>", and active false stores it as hidden.
 */
package com.brivivel.android.app.model.briefcase;

public class ScheduleBriefcase extends BookmarkableBriefcase<ScheduleBriefcase.SchedultAttrs> {

    protected static final String SCHEDULE = "schedule";
    public final String type = SCHEDULE;

    public ScheduleBriefcase() {
    }

    public ScheduleBriefcase(String event, String sessionId, int reminder, boolean active) {
        // The id prefix is "session:", not the "schedule" type name; for example, sessionId "42"
        // gives "session:42".
        super("session:" + sessionId, new SchedultAttrs(event, sessionId, reminder), active);
    }

    @Override
    public String getEvent() {
        return this.attrs.event;
    }

    @Override
    public String getItemId() {
        return this.attrs.session;
    }

    public static class SchedultAttrs {
        public String event;
        public String session;
        /**
         * Being an int, it reads as 0 when the JSON leaves it out.
         */
        public int reminder;

        public SchedultAttrs() {
        }

        public SchedultAttrs(String event, String session, int reminder) {
            this.event = event;
            this.session = session;
            this.reminder = reminder;
        }
    }

}
