/*
 * Callback that receives the attendee found for a verified Eventbrite ticket.
 */
package com.brivivel.android.app.fragments.eventbrite;

import com.brivivel.android.app.model.eventbrite.EventbriteAttendee;

public interface EventbriteAttendeeReceiver {
    void onEventbriteResponse(EventbriteAttendee response);
}
