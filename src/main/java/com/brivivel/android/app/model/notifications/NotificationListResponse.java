package com.brivivel.android.app.model.notifications;

import com.brivivel.android.app.data.Streamable;
import com.brivivel.android.app.model.ListResponse;

import java.util.Collections;
import java.util.List;

/**
 * One page of notify.fetch; cursor "0" marks the last page.
 */
public class NotificationListResponse extends ListResponse<Notification> implements Streamable<Notification> {

    /**
     * Next-page cursor from the server; "0" means there is no further page.
     */
    public String cursor;

    @Override
    public String getCursor() {
        return cursor;
    }

    @Override
    public List<Notification> getItems() {
        return items;
    }

    /**
     * Builds an empty last page, for use when there is nothing to load.
     */
    public static NotificationListResponse empty() {
        NotificationListResponse response = new NotificationListResponse();
        // An empty list rather than null, so consumers can iterate without checking.
        response.items = Collections.emptyList();
        // "0" makes a stream stop here instead of asking for another page.
        response.cursor = "0";
        return response;
    }
}
