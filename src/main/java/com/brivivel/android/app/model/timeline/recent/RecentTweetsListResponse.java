/*
 * Typed list response whose elements are twitter4j Status tweets.
 */
package com.brivivel.android.app.model.timeline.recent;

import com.brivivel.android.app.model.ListResponse;

import twitter4j.Status;

public class RecentTweetsListResponse extends ListResponse<Status> {
}
