/*
 * Typed list response whose elements are RecentNewsEntry objects.
 */
package com.brivivel.android.app.model.timeline.recent;

import com.brivivel.android.app.model.ListResponse;

public class RecentNewsListResponse extends ListResponse<RecentNewsEntry> {
}
