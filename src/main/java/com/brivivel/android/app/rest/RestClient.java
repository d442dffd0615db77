/*
 * Retrofit interface for the RPC API. All calls POST to the root path, so the RpcRequest body
 * decides which remote method runs. Headers carry the application id and, for snapshots, the event
 * uid and etag.
 */
package com.brivivel.android.app.rest;

import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.events.EventCardResponse;
import com.brivivel.android.app.rpc.RpcRequest;

import java.util.Map;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Streaming;

import rx.Observable;

/**
 * App API client.
 */
public interface RestClient {

    // RPC
    @POST("/")
    Observable<Map<String, EventCardResponse>> eventCards(@Body RpcRequest body,
                                                          @Header("X-Kitapps-Application-Id") String applicationId);

    // Various settings
    @POST("/")
    Observable<AppStageConfig> latestSnapshot(@Body RpcRequest body,
                                              @Header("X-Kitapps-Application-Id") String applicationId,
                                              @Header("x-kitapps-application-event") String uid,
                                              @Header("x-kitapps-if-modified") String etag);


    @POST("/")
    @Streaming
    Observable<retrofit.client.Response> requestADemo(@Body RpcRequest body);

}
