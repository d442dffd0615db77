package com.brivivel.android.app.model.attendee;

import com.brivivel.android.app.model.AttendeeActivityItem;
import com.brivivel.android.app.model.timeline.TimelineDetails;
import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * Jackson selects this class by this type id, which must equal the value of type.
 */
@JsonTypeName("like-story")
public class LikeStory extends AbstractStory<TimelineDetails.Like> {

    // Written as a plain property too, so a saved list still carries the type id.
    public final String type = "like-story";

    @Override
    public EntryType getTimeLineType() {
        return EntryType.LIKE_STORY;
    }

    @Override
    public AttendeeActivityItem.ActivityType getAttendeeActivityType() {
        return AttendeeActivityItem.ActivityType.LIKE_STORY;
    }
}
