/*
 * Dagger module that builds the app's Retrofit clients as singletons, each converting JSON with
 * the shared ObjectMapper. It is marked library and incomplete, so the ObjectMapper and the
 * @AppStageId string it consumes are bound in other modules. Every base URL passes through
 * RpcApiClient.endpoint.
 */
package com.brivivel.android.app.rest;

import com.brivivel.android.app.annotations.AppStageId;
import com.brivivel.android.app.rpc.RpcApiClient;
import com.brivivel.android.app.utils.Utils;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import retrofit.RestAdapter;
import retrofit.converter.JacksonConverter;

@Module(
        library = true,
        complete = false
)
public class RestApiModule {

    @Provides @Singleton
    public RestClient provideClient(final ObjectMapper objectMapper,
                                    final @AppStageId String appStageId) {

        final RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(RpcApiClient.endpoint("https://api.service.example/v4/"))
                .setRequestInterceptor(request -> {
                    // The interceptor runs on every request, adding basic authorization and a
                    // signature computed by Utils.sign over "app." plus the stage id. The stage id
                    // is captured once, when the client is built.
                    request.addHeader("Authorization", "Basic <BASIC_AUTH_CREDENTIALS>");
                    request.addHeader("x-kitapps-application-signature", Utils.sign("app." + appStageId));
                })
                .setConverter(new JacksonConverter(objectMapper))
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .build();

        return adapter.create(RestClient.class);
    }

    @Provides @Singleton
    public RssClient provideRssClient(final ObjectMapper objectMapper) {
        // No interceptor here, so feed requests carry no authorization headers. FULL logging
        // records headers and bodies, unlike the BASIC level of the other clients.
        final RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(RpcApiClient.endpoint(RssClient.ENDPOINT))
                .setConverter(new JacksonConverter(objectMapper))
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .build();
        return adapter.create(RssClient.class);
    }

    @Provides @Singleton
    public BuilderClient provideBuilderClient(final ObjectMapper objectMapper) {
        final String url;
        if("production".equals("staging")) {
            url = "https://hub-staging.service.example";
        } else {
            url = "https://hub.service.example";
        }

        // Sends only the authorization header, without the signature that provideClient adds.
        final RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(RpcApiClient.endpoint(url))
                .setConverter(new JacksonConverter(objectMapper))
                .setRequestInterceptor(request -> {
                    request.addHeader("Authorization", "Basic <BASIC_AUTH_CREDENTIALS>");
                })
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .build();

        return adapter.create(BuilderClient.class);
    }

}
