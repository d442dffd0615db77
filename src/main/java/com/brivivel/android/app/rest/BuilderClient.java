package com.brivivel.android.app.rest;

import com.fasterxml.jackson.databind.JsonNode;

import retrofit.http.GET;
import retrofit.http.Path;

import rx.Observable;

/**
 * App API client.
 */
@Deprecated
public interface BuilderClient {

    // Social
    @GET("/tuning/application/{appId}/social_settings/")
    Observable<JsonNode> socialSettings(@Path("appId") String appId);

    // Home
    @GET("/tuning/application/{appId}/common_settings/")
    Observable<JsonNode> commonSettings(@Path("appId") String appId);

}
