/*
 * Response wrapper: a numeric status plus data holding one RSS feed.
 */
package com.brivivel.android.app.model.rss;

public class RssFeedResponse {

    public static class ResponseData {

        public RssFeed feed;

    }

    public int responseStatus;

    public ResponseData responseData;

}
