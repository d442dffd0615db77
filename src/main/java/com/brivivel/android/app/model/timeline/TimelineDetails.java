/*
 * Detail view of a timeline item as read from JSON: owner, event, free-form string attributes, and
 * the lists of replies and likes with the current user's flags. Replies and likes share the
 * LikeOrReply base, which holds the author, ids, revision and dates, and a reply adds its text.
 */
package com.brivivel.android.app.model.timeline;

import com.brivivel.android.app.model.Hidden;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.utils.JsonUtils;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TimelineDetails {

    public Hidden hidden;

    public HashMap<String, String> attrs;

    public Attendee owner;

    public String event;

    public List<Reply> replies;

    public List<Like> likes;

    public String id;

    public String rev;

    public String apikey;

    public boolean isReplied;

    public boolean isLiked;

    /**
     * Every date here, including those in LikeOrReply, goes through the full-date deserializer.
     */
    @JsonDeserialize(using = JsonUtils.FullDateDeserializer.class, as = Date.class)
    public Date createdAt;

    @JsonDeserialize(using = JsonUtils.FullDateDeserializer.class, as = Date.class)
    public Date updatedAt;

    public static class Reply extends LikeOrReply {

        public String text;

    }

    public static class Like extends LikeOrReply {

    }

    public static abstract class LikeOrReply {

        public Attendee owner;

        public String ownerId;

        public String id;

        public String rev;

        public Hidden hidden;

        @JsonDeserialize(using = JsonUtils.FullDateDeserializer.class, as = Date.class)
        public Date createdAt;

        @JsonDeserialize(using = JsonUtils.FullDateDeserializer.class, as = Date.class)
        public Date updatedAt;

    }

}
