/*
 * Supplies app-wide values for Dagger 1: the application context, a private preferences file named
 * from the app id, the app id under three qualifiers, a shared Jackson mapper, and a Handler on a
 * background thread. Both fields are set once by the constructor and then only read by the
 * providers.
 */
package com.brivivel.android.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;

import com.brivivel.android.app.annotations.ApiKey;
import com.brivivel.android.app.annotations.AppId;
import com.brivivel.android.app.annotations.AppStageId;
import com.brivivel.android.app.annotations.ForApplication;
import com.brivivel.android.app.rest.RestApiModule;
import com.brivivel.android.app.utils.JsonUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(
        includes = {
                RestApiModule.class
        },
        library = true
)
public class BrivivelAppModule {
    private final String appId;
    private final Context applicationContext;

    public BrivivelAppModule(Context context, String appId) {
        this.applicationContext = context;
        this.appId = appId;
    }

    @Provides
    public Context provideApplicationContext() {
        return applicationContext;
    }

    @Provides
    @Singleton
    @ForApplication
    public SharedPreferences provideAppSharedPrefs() {
        // The file name embeds the app id, so each id gets its own file; for example, appId "demo"
        // gives "storate_demo", opened with MODE_PRIVATE.
        return applicationContext.getSharedPreferences(String.format("storate_%s", appId), Context.MODE_PRIVATE);
    }

    @Provides
    public SharedPreferences providePreferences() {
        // This direct call bypasses the graph, so this binding gets no @Singleton caching of its
        // own.
        return provideAppSharedPrefs();
    }

    @Provides
    @AppId
    public String provideAppId() {
        return appId;
    }

    @Provides
    @AppStageId
    public String provideAppStageId() {
        return appId;
    }

    @Provides
    @ApiKey
    public String provideApiKey() {
        return appId;
    }

    @Provides
    @Singleton
    public ObjectMapper provideJacksonObjectMapper() {
        return JsonUtils.buildObjectMapper();
    }

    @Provides
    public Handler provideCommitHandler() {
        // Each call starts a new thread. start() must come before getLooper(), which returns null
        // for an unstarted thread.
        HandlerThread thread = new HandlerThread("CommitHandler");
        thread.start();

        Handler handler = new Handler(thread.getLooper());
        return handler;
    }
}
