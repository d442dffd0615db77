package com.brivivel.android.app.data;

import java.util.Date;

/**
 * An item with a time, used to order timeline items and notifications.
 */
public interface Timestamped {

    /**
     * The time the item is ordered by.
     */
    Date getTimeStamp();
}
