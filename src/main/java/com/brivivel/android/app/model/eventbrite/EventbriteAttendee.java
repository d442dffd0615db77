/*
 * Attendee record that is stored in and restored from SharedPreferences as a JSON string under one
 * fixed key, using a caller-supplied ObjectMapper. Saving replaces any attendee saved before.
 */
package com.brivivel.android.app.model.eventbrite;

import android.content.SharedPreferences;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

public class EventbriteAttendee {

    /**
     * The one preferences key that both saving and reading use, so only a single attendee is kept
     * at a time.
     */
    private final static String EVENTBRITE_ATTENDEE = "eventbrite_attendee";

    public String name;
    public String icon;
    public String company;
    public String position;
    public String email;
    public String orderId;
    public String barcode;
    public String index;
    public String quantity;

    @Override
    public String toString() {
        return "EventbriteResponse{" +
                "name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", company='" + company + '\'' +
                ", position='" + position + '\'' +
                ", email='" + email + '\'' +
                ", orderId='" + orderId + '\'' +
                ", barcode='" + barcode + '\'' +
                ", index='" + index + '\'' +
                ", quantity='" + quantity + '\'' +
                '}';
    }

    /**
     * Serializes this object with the mapper and stores it through apply(), which writes
     * asynchronously; if serialization fails, the error is swallowed and nothing is stored.
     */
    public void saveToPrefs(final SharedPreferences prefs, ObjectMapper objectMapper) {
        try {
            String eventbriteAttendeeString = objectMapper.writeValueAsString(this);
            prefs.edit().putString(EVENTBRITE_ATTENDEE, eventbriteAttendeeString).apply();
        } catch (JsonProcessingException ignore) {
        }
    }

    /**
     * Returns null when nothing usable is stored: a missing value passes null to readValue, and
     * any exception raised by that or by malformed JSON is swallowed.
     */
    public static EventbriteAttendee readFromPrefs(final SharedPreferences prefs,
            ObjectMapper objectMapper) {
        EventbriteAttendee eventbriteAttendee = null;
        try {
            String eventbriteAttendeeString = prefs.getString(EVENTBRITE_ATTENDEE, null);
            eventbriteAttendee = objectMapper.readValue(eventbriteAttendeeString,
                    EventbriteAttendee.class);
        } catch (Exception ignore) {
        }
        return eventbriteAttendee;
    }
}
