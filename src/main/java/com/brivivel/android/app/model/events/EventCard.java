/*
 * Card describing an event: its name and texts, venue and coordinates, dates, check-in settings,
 * visibility, images, code and optional ticketing.
 */
package com.brivivel.android.app.model.events;

import com.brivivel.android.app.model.Ticketing;
import com.brivivel.android.app.model.config.Image;

import java.util.Date;

public class EventCard {

    /**
     * String values that the visibility field is compared against.
     */
    public static final String VISIBILITY_PUBLIC = "public";
    public static final String VISIBILITY_HIDDEN = "hidden";
    public static final String VISIBILITY_PROTECTED = "protected";

    /**
     * Values for startCheckins; the date value is the same string as END_CHECKING_DATE.
     */
    public static final String START_CHECKING_DATE = "date";
    public static final String START_CHECKING_ON_PUBLISH = "onpublish";

    public static final String END_CHECKING_DATE = "date";
    public static final String END_CHECKING_NEVER = "never";

    public String name;
    public String header;
    public String about;
    public String venue;
    public String address;
    public double lat;
    public double lng;
    public Date startDate;
    public Date endDate;

    public String endCheckins;
    public String startCheckins;
    public String visibility;

    public Image banner;
    public Image icon;

    public String eventCode;

    public Ticketing ticketing;

    public Date endCheckinsDate;
    public Date startCheckinsDate;

    /**
     * The presence of ticketing alone decides this, and ConfigDetails.hasEventbrite delegates here
     * for event details.
     */
    public boolean hasEventbrite() {
        return ticketing != null;
    }

    @Override
    public String toString() {
        return name;
    }
}
