/*
 * Identifiable item that also reports the follow type used when bookmarking it.
 */
package com.brivivel.android.app.data;

import com.brivivel.android.app.model.briefcase.FollowBriefcase;

public interface Bookmarkable extends Identifiable {

    FollowBriefcase.FollowType getBookmarkType();
}
