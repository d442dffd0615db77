/*
 * Holds one page of timeline items bound from JSON. It exposes the items inherited from
 * ListResponse and its cursor through Streamable, so a streaming reader can ask for the next page.
 */
package com.brivivel.android.app.model.timeline;

import com.brivivel.android.app.data.Streamable;
import com.brivivel.android.app.model.ListResponse;

import java.util.List;

/**
 * One page of timeline.fetch; cursor "0" marks the last page.
 */
public class TimeLineResponse extends ListResponse<AbstractTimeLineContentItem>
        implements Streamable<AbstractTimeLineContentItem> {

    public String cursor;

    @Override
    public String getCursor() {
        return cursor;
    }

    @Override
    public List<AbstractTimeLineContentItem> getItems() {
        return items;
    }
}
