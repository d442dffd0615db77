/*
 * One page of attendee activity items, exposed as a Streamable through the inherited items list
 * and the cursor field.
 */
package com.brivivel.android.app.model.attendee;

import com.brivivel.android.app.data.Streamable;
import com.brivivel.android.app.model.AttendeeActivityItem;
import com.brivivel.android.app.model.ListResponse;

import java.util.List;

/**
 * One page of activity.fetch; cursor "0" marks the last page.
 */
public class AttendeeActivityItemsResponse extends ListResponse<AttendeeActivityItem>
        implements Streamable<AttendeeActivityItem> {

    public String cursor;

    @Override
    public String getCursor() {
        return cursor;
    }

    @Override
    public List<AttendeeActivityItem> getItems() {
        // Returns the list inherited from ListResponse.
        return items;
    }
}
