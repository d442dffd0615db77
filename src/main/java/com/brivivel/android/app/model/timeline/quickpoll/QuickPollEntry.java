/*
 * Quick poll data bound from JSON, whose dates are parsed by a custom deserializer, plus a vote
 * time that is set locally. getType chooses how the poll shows on the timeline. An open, unvoted
 * poll shows its question, a poll voted within ten minutes shows thanks, and otherwise it shows
 * results or a hidden-results view, depending on isPublic.
 */
package com.brivivel.android.app.model.timeline.quickpoll;

import com.brivivel.android.app.model.Hidden;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.utils.JsonUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class QuickPollEntry {

    public enum Status {open, closed}

    public String id;
    public String rev;
    @JsonDeserialize(as = Date.class, using = JsonUtils.FullDateDeserializer.class)
    public Date createdAt;
    @JsonDeserialize(as = Date.class, using = JsonUtils.FullDateDeserializer.class)
    public Date updatedAt;
    public Hidden hidden;

    public List<String> options;
    public String question;
    public boolean isPublic;
    public Status status;

    public HashMap<Integer, Integer> stat;
    public int voted;
    public int votes;

    /**
     * Never read from or written to JSON. The default of 0 means no vote time was recorded, which
     * places the thanks window long in the past.
     */
    @JsonIgnore
    public long votedAt = 0;

    public TimeLineItem.EntryType getType() {
        // A voted value of 0 counts as not yet voted. A closed poll skips the question even when
        // unvoted.
        if (status == Status.open && voted == 0) {
            return TimeLineItem.EntryType.QUICK_POLL_QUESTION;
        }
        // Example: a vote 5 minutes ago gives 300000 ms, which is within 600000, so THANKS. At 11
        // minutes the poll falls through to the results check.
        if (System.currentTimeMillis() - votedAt <= 10*60*1000) { // 10 min
            return TimeLineItem.EntryType.QUICK_POLL_THANKS;
        }
        return isPublic ?  TimeLineItem.EntryType.QUICK_POLL_RESULT : TimeLineItem.EntryType.QUICK_POLL_HIDDEN;
    }
}
