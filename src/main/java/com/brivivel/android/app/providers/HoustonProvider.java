/*
 * Supplies the app stage config as one shared observable. Each subscriber first receives the
 * locally saved config, or a bundled config.json asset as a fallback, and then every config
 * fetched from the network. The requests subject triggers fetches. Each fetch, done in loadLatest,
 * sends the stored snapshot version, saves the result, and turns a 304 response into the stored
 * config. Failed refreshes are published on errors and replaced with the saved config, so the
 * shared stream does not terminate. refresh reports loading status around one such request, and
 * the class also forwards demo requests and event card lookups to the REST client.
 */
package com.brivivel.android.app.providers;

import android.content.Context;
import android.util.Log;

import com.brivivel.android.app.annotations.ApiKey;
import com.brivivel.android.app.annotations.EventId;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.events.EventCardResponse;
import com.brivivel.android.app.persistance.PersistanceManager;
import com.brivivel.android.app.rest.RestClient;
import com.brivivel.android.app.rpc.RpcRequest;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit.RetrofitError;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

import timber.log.Timber;

@Singleton
public class HoustonProvider {

    /**
     * Each value pushed here starts one network fetch in the config stream; the values themselves
     * are null and carry no meaning.
     */
    final private PublishSubject<Void> requests = PublishSubject.create();

    @Inject
    PersistanceManager preferences;

    @Inject
    RestClient apiClient;

    @Inject
    ObjectMapper mMapper;

    @Inject @ApiKey
    String mApiKey;

    @Inject @EventId
    String mEventId;

    @Inject Context context;

    @Inject AppMetadataHelper mAppMetadataHelper;

    /**
     * Built at most once, by getApplicationConfig.
     */
    private Observable<AppStageConfig> mConfigObservable;

    /**
     * Receives refresh failures; callers read it through errors().
     */
    private final PublishSubject<Throwable> errors = PublishSubject.create();

    public HoustonProvider() {
    }

    /**
     * Synchronized so that concurrent first calls share a single observable instead of each
     * building one.
     */
    public synchronized Observable<AppStageConfig> getApplicationConfig() {
        if (mConfigObservable == null) {
            mConfigObservable = createAppObservable();
            // issue update request
            requests.onNext(null);
        }
        return mConfigObservable;
    }

    private Observable<AppStageConfig> createAppObservable() {
        // Observable.defer reads the saved config at subscription time rather than at build time,
        // and the filter drops a null result so nothing is emitted when there is no saved or asset
        // config. The first network load times out after 5 seconds and turns any error into an
        // empty completion. Each later request's failure emits the saved config instead.
        // replay(1).refCount shares one upstream subscription among all subscribers and replays
        // the latest config to anyone who subscribes late.
        return Observable.concat(
                // at subscription current saved config should be emitted
                Observable.defer(() -> Observable.just(getSavedConfig()))
                        .filter(config -> config != null),
                // then all update requests should be emitted
                Observable.merge(
                   loadLatest()
                        //timeout in case of failure
                        .timeout(5, TimeUnit.SECONDS)
                        .doOnError(ex -> Timber.e(ex, "LOL ERROR"))
                        //error in case of timeout shouldn't cause observable fall
                        .onErrorResumeNext(Observable.empty()),

                        // now do regular updates
                        requests.flatMap(nothing ->
                                loadLatest()
                                        .doOnError(ex -> {
                                            Timber.e(ex, "LOL ERROR");
                                            if (!checkNotModified(ex)) {
                                                // Failures are published on errors unless
                                                // checkNotModified recognises them as a 304
                                                // response.
                                                errors.onNext(ex);
                                            }
                                        })
                                        //error in case of update failure should
                                        //not cause application config observable to fail
                                        .onErrorResumeNext(ex -> Observable.just(getSavedConfig()))))
                    ).observeOn(AndroidSchedulers.mainThread())
                .replay(1)
                .refCount();
    }

    public Observable<AppStageConfig> pullAndCache() {
        // Fetches and saves one config. The result is not pushed into the shared stream from
        // getApplicationConfig.
        return loadLatest();
    }

    private boolean checkNotModified(Throwable ex) {
        if (ex instanceof RetrofitError) {
            RetrofitError retrofitError = (RetrofitError) ex;
            // A RetrofitError with no response, such as one from a network failure, is treated as
            // not a 304.
            return retrofitError.getResponse() != null &&
                   retrofitError.getResponse().getStatus() == 304;
        }
        return false;
    }

    private AppStageConfig getSavedConfig() {
        Log.d("app config provider", "reading saved config");

        AppStageConfig config = preferences.getAppConfig();
        // The asset fallback is used only when nothing is saved and either mEventId is null or
        // isSingle() is true. The parsed asset is saved so that later reads come from preferences.
        // Any failure is logged and null is returned.
        if (config == null && (mEventId == null || mAppMetadataHelper.isSingle())) {
            try {
                InputStream is = context.getAssets().open("config.json");
                config = mMapper.readValue(is, AppStageConfig.class);
                preferences.saveApplicationConfig(config);
            } catch (Exception e) {
                Timber.e(e, "can not read config from assets");
            }
        }
        return config;
    }

    private Observable<AppStageConfig> loadLatest() {
        Log.d("app config provider", "loading from network");
        // The version is sent as a string, for example "0" before any config has been saved, or
        // "12" after snapshot 12 was stored.
        String currentVersion = preferences.getCurrentApplicationVersion() + "";
        return appStageConfig(currentVersion)
                .doOnNext(any -> Log.d("app config provider", "config loaded from network"))
                .doOnNext(config ->{
                    preferences.saveApplicationConfig(config);
                })
                .onErrorResumeNext(ex -> {
                    // A 304 emits the stored config, which may be null. Any other error is
                    // rethrown wrapped in a RuntimeException, so it reaches subscribers as
                    // onError.
                    if (checkNotModified(ex)) {
                        return Observable.just(preferences.getAppConfig());
                    } else {
                        throw new RuntimeException(ex);
                    }
                });
    }



    /**
     * Asks provider to pull new config from remote machine; emits true while loading and false when done.
     */
    public Observable<Boolean> refresh() {

        // true is emitted at once. skip(1) passes over the first config the shared stream emits,
        // and first() then takes the next one. materialize turns that value, its completion or an
        // error into notifications that all map to false, so loading ends even when the fetch
        // fails. cache replays these values to later subscribers.
        Observable<Boolean> loadingStatus =
                Observable.concat(
                    Observable.just(true),
                    getApplicationConfig()
                            .skip(1)
                            .first()
                            .materialize()
                            .map(any -> false))
               .cache()
               .observeOn(AndroidSchedulers.mainThread());

        // This pushes the fetch request that the status stream above waits on.
        requests.onNext(null);

        return loadingStatus;

    }

    public Observable<Boolean> requestADemo(String name, String email, String company,
                                            String phone) {
        // Emits true only for an HTTP 200 status. Any error is logged and mapped to false, so this
        // observable does not terminate with an error.
        return apiClient.requestADemo(
                new RpcRequest("hub.requestDemo", name, email, company, phone))
                .map(response -> response.getStatus() == 200)
                .onErrorReturn(ex -> {
                    Timber.e(ex, "request a demo failed");
                    return false;
                });
    }

    public Observable<Throwable> errors() {
        // asObservable hides the subject, so callers can listen for errors but cannot push their
        // own.
        return errors.asObservable();
    }

    private Observable<AppStageConfig> appStageConfig(String currentVersion) {
        // The event id is sent as null when isSingle() is true; otherwise mEventId is sent with
        // the API key and the current version.
        return apiClient.latestSnapshot(
                new RpcRequest("hub.snapshot.fetch"),
                mApiKey, mAppMetadataHelper.isSingle() ? null : mEventId, currentVersion);
    }

    public Observable<Map<String, EventCardResponse>> eventCards(Map<String, Integer> events) {
        // Passes the events map and the API key straight to the REST client, with no caching or
        // error handling.
        return apiClient.eventCards(new RpcRequest("hub.snapshot.eventCard", events), mApiKey);
    }

}
