/*
 * Declares the shared contract for notifications and tells Jackson how to choose the concrete
 * class. The JSON property "type" is read as a name and mapped to one of three registered classes,
 * so a new kind of notification needs its own entry in this list.
 */
package com.brivivel.android.app.model.notifications;

import com.brivivel.android.app.data.Identifiable;
import com.brivivel.android.app.data.Timestamped;
import com.brivivel.android.app.model.attendee.LikeStory;
import com.brivivel.android.app.model.attendee.ReplyStory;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@JsonSubTypes({
        @JsonSubTypes.Type(value = LikeStory.class, name = "like-story"),
        @JsonSubTypes.Type(value = ReplyStory.class, name = "reply-story"),
        @JsonSubTypes.Type(value = Announcement.class, name = "announcement-entry")
})
public interface Notification extends Identifiable, Timestamped {

    String getEvent();

}
