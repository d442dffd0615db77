/*
 * Base for items shown on the timeline, identified by id and revision. Jackson picks the subclass
 * from the "type" property: post, display group, photo or quick-poll entry. equals and hashCode
 * use only id and rev, so a new revision of the same item counts as a different object in sets and
 * maps.
 */
package com.brivivel.android.app.model.timeline;

import com.brivivel.android.app.data.Identifiable;
import com.brivivel.android.app.model.timeline.quickpoll.QuickPollTimeLineItem;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@JsonSubTypes({
        @JsonSubTypes.Type(value = TimeLinePost.class, name = "post"),
        @JsonSubTypes.Type(value = TimeLineDisplayGroup.class, name = "display-group"),
        @JsonSubTypes.Type(value = TimeLinePhoto.class, name = "photo"),
        @JsonSubTypes.Type(value = QuickPollTimeLineItem.class, name = "quick-poll-entry")
})
public abstract class AbstractTimeLineContentItem implements Identifiable, TimeLineItem {


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof AbstractTimeLineContentItem)) {
            return false;
        }

        AbstractTimeLineContentItem that = (AbstractTimeLineContentItem) o;

        // id and rev must be non-null on both objects, or these calls throw NullPointerException.
        if (!id.equals(that.id)) {
            return false;
        }

        if (!rev.equals(that.rev)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = id.hashCode();
        result = 31 * result + rev.hashCode();
        return result;
    }

    @Override
    public String getId() {
        return id;
    }

    public String id;

    public String rev;

    // Subclasses return the content entry that holds owner, counters and dates.
    public abstract AbstractTimeLineContentEntry getContent();

}
