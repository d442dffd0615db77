/*
 * Common type for the entries of an attendee's activity feed, each of which is both a timeline
 * item and identifiable. Jackson reads the "type" property of each JSON object to pick the
 * concrete class, mapping post, display-group, like-story and reply-story to their classes.
 */
package com.brivivel.android.app.model;

import com.brivivel.android.app.data.Identifiable;
import com.brivivel.android.app.model.attendee.LikeStory;
import com.brivivel.android.app.model.attendee.ReplyStory;
import com.brivivel.android.app.model.timeline.TimeLineDisplayGroup;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.TimeLinePost;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonSubTypes({
        @JsonSubTypes.Type(name = "post", value = TimeLinePost.class),
        @JsonSubTypes.Type(name = "display-group", value = TimeLineDisplayGroup.class),
        @JsonSubTypes.Type(name = "like-story", value = LikeStory.class),
        @JsonSubTypes.Type(name = "reply-story", value = ReplyStory.class),
})
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "type",
        use = JsonTypeInfo.Id.NAME)
public interface AttendeeActivityItem extends TimeLineItem, Identifiable {

    public static enum ActivityType {POST, DISPLAY_GROUP, LIKE_STORY, REPLY_STORY, OTHER}

    // Lets callers branch on the entry's kind through ActivityType rather than by checking its
    // class.
    ActivityType getAttendeeActivityType();

}
