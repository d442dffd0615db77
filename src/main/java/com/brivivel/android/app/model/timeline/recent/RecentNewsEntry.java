/*
 * Holds one RSS entry together with an RSS feed, as an item of a recent-news group.
 */
package com.brivivel.android.app.model.timeline.recent;

import com.brivivel.android.app.model.rss.RssFeed;

public class RecentNewsEntry {
    public RssFeed.RssEntry entry;
    public RssFeed feed;
}
