package com.brivivel.android.app.model.attendee;

import com.brivivel.android.app.model.timeline.AbstractTimeLineContentEntry;
import com.brivivel.android.app.model.timeline.TimelineDetails;
import com.brivivel.android.app.utils.JsonUtils;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Date;

/**
 * What a story tells: actor did verb ("like", anything else is a reply) with object on target.
 */
public class StoryEntry<T extends TimelineDetails.LikeOrReply> {

    public String verb;

    public Attendee actor;

    /**
     * Like or reply details, according to verb.
     */
    public T object;

    public AbstractTimeLineContentEntry target;

    /**
     * Parsed by JsonUtils.FullDateDeserializer rather than Jackson's default date handling.
     */
    @JsonDeserialize(using = JsonUtils.FullDateDeserializer.class, as = Date.class)
    public Date createdAt;

}
