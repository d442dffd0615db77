/*
 * Base for the content of a timeline post or photo: owner, ids, revision, API key, like and reply
 * counters with the current user's flags, and dates. Jackson reads the "type" property to choose
 * the subclass, "post" or "photo".
 */
package com.brivivel.android.app.model.timeline;

import com.brivivel.android.app.model.Hidden;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.utils.JsonUtils;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Date;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@JsonSubTypes({
        @JsonSubTypes.Type(value = TimeLinePostContentEntry.class, name = "post"),
        @JsonSubTypes.Type(value = TimeLinePhotoContentEntry.class, name = "photo")
})
public abstract class AbstractTimeLineContentEntry {

    public Attendee owner;

    public String id;

    public String event;

    public String rev;

    public String apikey;

    public boolean isReplied;

    public boolean isLiked;

    public int likes;

    public int replies;

    public Hidden hidden;

    // Both dates are parsed by the full-date deserializer rather than Jackson's default date
    // handling.
    @JsonDeserialize(using = JsonUtils.FullDateDeserializer.class, as = Date.class)
    public Date createdAt;

    @JsonDeserialize(using = JsonUtils.FullDateDeserializer.class, as = Date.class)
    public Date updatedAt;

}
