/*
 * Keeps a value per key in SharedPreferences as JSON, along with an in-memory copy of the parsed
 * object, and refreshes each value through a registered Updatable callback. A key must be
 * registered with addItem before getUpdatesFor, update or getPrefs is used, because each of them
 * dereferences the key's PersistableItem and would throw NullPointerException otherwise. update
 * runs the Updatable on the cached value and writes the result on the writeHandler thread.
 * getUpdatesFor turns each preference change for the key into a fresh read through getCached.
 * mMemoryCache and mLastSharedPrefValues are shared across threads and are only touched while
 * holding the mMemoryCache lock.
 */
package com.brivivel.android.app.providers;

import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.brivivel.android.app.annotations.ForApplication;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.util.async.Async;

import timber.log.Timber;

/**
 * Saves retrieved result to shared preferences
 */
public class ReactivePersistanceEngine {
    protected static final String TAG = "Persistance";
    /**
     * Holds the parsed value per key, and the value is returned only while mLastSharedPrefValues
     * holds the same JSON that preferences currently store.
     */
    private final Map<String, Object> mMemoryCache = new HashMap<>();
    /**
     * Registry of keys filled by addItem and read from the caller, computation, io and
     * writeHandler threads.
     */
    private Map<String, PersistableItem> mPersistableItemMap = new HashMap<>();
    /**
     * Start time of the latest update per key. It is a concurrent map because update writes it on
     * the caller's thread and reads it on the writeHandler thread.
     */
    private Map<String, Long> mRequestTimes = new ConcurrentHashMap<>();
    @Inject
    protected SharedPreferences mSharedPreferences;
    @ForApplication
    @Inject
    protected SharedPreferences mApplicationSharedPreferences;
    @Inject
    protected ObjectMapper mMapper;
    /**
     * The JSON string from which each mMemoryCache entry was built, used to tell whether the
     * stored preference changed since the last parse.
     */
    private Map<String, String> mLastSharedPrefValues = new HashMap<>();
    @Inject
    protected Handler writeHandler;


    public <T, A> void addItem(String key, Updatable<T, A> updatable, JavaType javaType) {
        mPersistableItemMap.put(key, new PersistableItem(updatable, javaType));
    }

    /**
     * Passing true stores the key in the ForApplication preferences instead of the default ones.
     */
    public <T, A> void addItem(String key, Updatable<T, A> updatable, JavaType javaType, boolean isApplicationWide) {
        mPersistableItemMap.put(key, new PersistableItem(updatable, javaType, isApplicationWide));
    }


    /**
     * Adapts a one-argument function to Updatable: the cached value is passed in and the action is
     * ignored.
     */
    public <T> void addItem(String key, final Func1<T, Observable<T>> func, JavaType javaType) {
        mPersistableItemMap.put(key, new PersistableItem(new Updatable<T, T>() {
            @Override
            public Observable<T> update(T t, T a) {
                return func.call(t);
            }
        }, javaType));
    }

    /**
     * Adapts a supplier that ignores both the cached value and the action.
     */
    public void addItem(String key, final Func0<Observable<? extends Object>> func, JavaType javaType) {
        mPersistableItemMap.put(key, new PersistableItem(new Updatable() {
            @Override
            public Observable update(Object t, Object a) {
                return func.call();
            }
        }, javaType));
    }

    /**
     * Emits the current value, then a fresh read after each change to the key's preference. If
     * nothing is stored or parsing fails, an update is run instead, and if that also fails the
     * initial part completes empty. replay(1).refCount() lets subscribers share one preference
     * listener and gives late subscribers the last value.
     */
    public Observable getUpdatesFor(final String key) {
        Observable initial = getCached(key)
                .onErrorResumeNext(new Func1<Throwable, Observable>() {
                    @Override
                    public Observable call(Throwable throwable) {
                        return update(key);
                    }
                })
                .onErrorResumeNext(Observable.empty());
        // After update writes through this engine, the JSON matches mLastSharedPrefValues, so the
        // re-read returns the memory copy without parsing.
        Observable updates = RxUtils.getSharedPrefUpdateObservable(getPrefs(key), key)
                .observeOn(Schedulers.computation())
                .concatMap(new Func1<String, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(String s) {
                        return getCached(key)
                                .onErrorResumeNext(Observable.empty());
                    }
                });
        // concat subscribes to the preference updates only after the initial part completes.
        return Observable.concat(initial, updates).replay(1).refCount();

    }

    /**
     * Runs the key's Updatable on the cached value with action, persists each result, and returns
     * a cached Observable that is already subscribed, so the work runs even if the caller never
     * subscribes.
     */
    public Observable update(final String key, final Object action) {
        // Example: calls at t=100 and t=200 for one key; if the first result arrives after the
        // second call, mRequestTimes holds 200, so that result is logged as outdated and not
        // stored.
        final long requestTime = System.currentTimeMillis();
        mRequestTimes.put(key, requestTime);
        final Updatable updatable = mPersistableItemMap.get(key).updatable;
        Observable updated = getCached(key)
                .onErrorReturn(new Func1<Throwable, Object>() {
                    @Override
                    public Object call(Throwable throwable) {
                        return null;
                    }
                })
                .flatMap(new Func1<Object, Observable>() {
                    @Override
                    public Observable call(Object cached) {
                        return updatable.update(cached, action);
                    }
                })
                .observeOn(AndroidSchedulers.handlerThread(writeHandler))
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object res) {
                        // only the result of the latest request for this key gets persisted
                        if (mRequestTimes.get(key).equals(requestTime)) {
                            try {
                                String json = mMapper.writeValueAsString(res);
                                // The memory copy and its JSON are updated together before the
                                // commit, so the getCached triggered by the preference change
                                // finds matching JSON.
                                synchronized (mMemoryCache) {
                                    mMemoryCache.put(key, res);
                                    mLastSharedPrefValues.put(key, json);
                                }
                                // commit is synchronous and returns false when the write fails;
                                // the loop retries until it succeeds, blocking the write thread
                                // meanwhile.
                                while (!getPrefs(key).edit().putString(key, json).commit()) {
                                    Timber.d("changes did'n commited for %s, retrying", key);
                                }
                            } catch (JsonProcessingException e) {
                                Timber.e(e, "can not save updated result %s for key %s", res, key);
                            }
                        } else {
                            Timber.d("result received, but request is outdated. key=%s", key);
                        }
                    }

                })
                .observeOn(Schedulers.computation())
                .cache();
        // This subscription starts the work immediately and only logs errors; callers that
        // subscribe still receive the error themselves.
        updated.subscribe(new Action1<Object>() {
            @Override
            public void call(Object ok) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Timber.e(throwable, "error happened while updating '%s'", key);
            }
        });
        return updated;
    }

    public Observable update(String key) {
        return update(key, null);
    }


    /**
     * Resolves the stored value: the string "null" yields a null item, a missing key yields an
     * error, JSON equal to the last parsed string yields the memory copy, and anything else is
     * parsed on the io scheduler.
     */
    private Observable getCached(final String key) {
        String prefStr = null;

        if (getPrefs(key).contains(key)) {
            prefStr = getPrefs(key).getString(key, null);
            // special case, returning null from backend is OK and it is cached response
            if ("null".equals(prefStr)) {
                return Observable.just((Object) null);
            }
        }

        if (null == prefStr) {
            // Both callers depend on this error: getUpdatesFor falls back to update, and update
            // falls back to a null old value.
            return Observable.error(new RuntimeException("nothing was saved yet"));
        }

        synchronized (mMemoryCache) {
            if (prefStr.equals(mLastSharedPrefValues.get(key))) {
                return Observable.just(mMemoryCache.get(key));
            }
        }
        final String prefStrFinal = prefStr;
        // Async.start begins parsing right away on the io scheduler and replays the result or the
        // error to every subscriber.
        return Async.start(new Func0<Object>() {
            @Override
            public Object call() {
                try {
                    Object prefsRes = mMapper.readValue(prefStrFinal, mPersistableItemMap.get(key).javaType);
                    synchronized (mMemoryCache) {
                        mMemoryCache.put(key, prefsRes);
                        mLastSharedPrefValues.put(key, prefStrFinal);
                    }
                    return prefsRes;
                } catch (Exception e) {
                    Log.e(TAG, "error happend", e);
                    // Removing JSON that cannot be parsed makes later reads fail fast with the
                    // "nothing was saved yet" error instead of parsing again.
                    getPrefs(key).edit().remove(key).apply();
                    throw new RuntimeException(e);
                }


            }
        }, Schedulers.io());

    }

    public SharedPreferences getPrefs(String key) {
        // Items registered without the flag use the default mSharedPreferences.
        return mPersistableItemMap.get(key).isApplicationWide ? mApplicationSharedPreferences : mSharedPreferences;
    }

    /**
     * Registration for one key: how to refresh it, the Jackson type its JSON is parsed into, and
     * which preference store holds it.
     */
    private class PersistableItem {
        final Updatable updatable;
        final JavaType javaType;
        final boolean isApplicationWide;

        public PersistableItem(Updatable updatable, JavaType javaType) {
            this(updatable, javaType, false);
        }

        public PersistableItem(Updatable updatable, JavaType javaType, boolean isApplicationWide) {
            this.updatable = updatable;
            this.javaType = javaType;
            this.isApplicationWide = isApplicationWide;
        }

    }


    /**
     * Builds the new value from the previous one, which is null when nothing usable is stored, and
     * an action, which is null when update(key) is used.
     */
    public interface Updatable<T, A> {
        public Observable<T> update(T oldValue, A action);
    }
}
