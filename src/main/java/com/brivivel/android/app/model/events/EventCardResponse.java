/*
 * Wraps one event card with a status code; the nested map type groups several such responses by
 * key.
 */
package com.brivivel.android.app.model.events;

import java.util.HashMap;

public class EventCardResponse {

    public int code;
    public EventCard data;

    public static class EventCardMapResponse extends HashMap<String, EventCardResponse> {
    }

}
