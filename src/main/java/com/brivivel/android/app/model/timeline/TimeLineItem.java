/*
 * Contract for anything placed on the timeline: it has an id, a timestamp, and an EntryType naming
 * its kind. Posts, photos and display groups return POST, PHOTO and GROUP.
 */
package com.brivivel.android.app.model.timeline;

import com.brivivel.android.app.data.Identifiable;
import com.brivivel.android.app.data.Timestamped;

public interface TimeLineItem extends Timestamped, Identifiable {

    public enum EntryType {
        POST,
        PHOTO,
        GROUP,
        LIKE_STORY,
        REPLY_STORY,
        RECENT_ATTENDEES,
        RECENT_TWITTER,
        RECENT_NEWS,
        // quick poll entries
        QUICK_POLL_QUESTION, QUICK_POLL_THANKS, QUICK_POLL_RESULT, QUICK_POLL_HIDDEN,
        // login
        LOGIN,
        // map
        MAP, ABOUT,
        SPONSOR_ADS_SIMPLE, SPONSOR_ADS_GALLERY, SPONSOR_ADS_SESSION,
        OTHER
    }

    public EntryType getTimeLineType();

}
