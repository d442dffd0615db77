/*
 * Retrofit interface for loading a feed by its URL. ENDPOINT supplies the base URL used by
 * RestApiModule, and q and num are appended after v=1.0.
 */
package com.brivivel.android.app.rest;

import com.brivivel.android.app.model.rss.RssFeedResponse;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

public interface RssClient {

    String ENDPOINT = "https://ajax.googleapis.com";

    @GET("/ajax/services/feed/load?v=1.0")
    Observable<RssFeedResponse> getRssFeed(
            @Query("q") String rssFeedUrl,
            @Query("num") int maxResults);
}
