/*
 * A single photo on the timeline whose timestamp comes from its content entry's creation date.
 * Badge replacement calls the transform with the photo's owner and stores the returned badge on
 * that owner, changing the Attendee object in place.
 */
package com.brivivel.android.app.model.timeline;

import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.profile.Badge;
import com.fasterxml.jackson.annotation.JsonTypeName;

import java.util.Date;

import rx.functions.Func1;

@JsonTypeName("photo")
public class TimeLinePhoto extends AbstractTimeLineContentItem implements UserTimelineContent {

    public final String type = "photo";

    public TimeLinePhotoContentEntry entry;

    @Override
    public EntryType getTimeLineType() {
        return EntryType.PHOTO;
    }

    @Override
    public Date getTimeStamp() {
        return entry.createdAt;
    }

    @Override
    public AbstractTimeLineContentEntry getContent() {
        return entry;
    }

    @Override
    public void replaceBadge(Func1<Attendee, Badge> transform) {
        final Attendee user = entry.owner;
        // entry and its owner must be non-null here.
        user.badge = transform.call(user);
    }

}
