/*
 * Response wrapper holding a list of events under items.
 */
package com.brivivel.android.app.model.events;

import java.util.List;

public class EventResponse {

    public List<Event> items;
}
