/*
 * Ticketing settings of an event: its id, whether login is required, and whether tickets are sold.
 */
package com.brivivel.android.app.model;

public class Ticketing {
    public String eventId;
    public boolean settingsRequireLogin;
    public boolean settingsSellTickets;
}
