/*
 * Event entry holding an id, an attendee record, hidden data and an attended flag.
 */
package com.brivivel.android.app.model.events;

import com.brivivel.android.app.model.Hidden;
import com.brivivel.android.app.model.attendee.Attendee;

public class Event {

    public String id;
    public Attendee attendee;
    public Hidden hidden;
    public boolean attended;
}
