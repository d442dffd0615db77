/*
 * Static RxJava 1 helpers that wrap callback or blocking sources (OkHttp calls, SharedPreferences
 * changes, Picasso image loads, temp-file writes) as Observables and supply reusable predicates,
 * operators and subscribers. None of the methods share mutable state; each call builds a fresh
 * Observable or operator. explainErrors works by lifting mapError, and saveTempFile and the
 * one-argument async both go through the two-argument async. loadAllfromLastRev keeps fetching by
 * revision until the fetcher returns an empty page.
 */
package com.brivivel.android.app.utils.rx;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.androidsocialnetworks.lib.SocialPerson;
import com.brivivel.android.app.fragments.slidingmenu.SearchFragment;
import com.brivivel.android.app.model.exceptions.ExplainedException;
import com.brivivel.android.app.model.features.items.SearchableItem;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.rpc.JsonRpcException;
import com.brivivel.android.app.utils.Utils;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okio.ByteString;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.Subscriber;
import rx.android.observables.AndroidObservable;
import rx.exceptions.CompositeException;
import rx.functions.Action0;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.BooleanSubscription;
import rx.subscriptions.Subscriptions;
import rx.util.async.Async;

public class RxUtils {

    /**
     * Predicate for filter() that keeps only non-null items.
     */
    public static Func1<Object, Boolean> notNull = new Func1<Object, Boolean>() {
        @Override
        public Boolean call(Object o) {
            return o != null;
        }
    };

    /**
     * Negates by unboxing, so a null Boolean throws NullPointerException.
     */
    public static final Func1<Boolean, Boolean> not = new Func1<Boolean, Boolean>() {
        @Override
        public Boolean call(Boolean aBoolean) {
            return !aBoolean;
        }
    };

    /**
     * Serializes the person's id, name and nickname (plus profileURL for network id 2) to JSON
     * with the given mapper. Stores the result through profileSettings under the tag "<network
     * name>_metadata". Emits "Not ok" without calling the provider when no tag can be formed.
     */
    public static Observable<String> saveSocialMetadata(final SocialPerson socialPerson, final int sn, final SocialProvider socialProvider, final ObjectMapper mapper) {
        final Map<String, String> socialMetadataMap = new HashMap<>();
        String socialProviderName = Utils.getBrivivelSocialNetworkById(sn).name();
        String metaDataTag = socialProviderName != null ? socialProviderName + "_metadata" : null;
        socialMetadataMap.put("accountID", socialPerson.id);
        socialMetadataMap.put("name", socialPerson.name);
        // fall back to the full name when no nickname is given
        String nickname = TextUtils.isEmpty(socialPerson.nickname) ? socialPerson.name : socialPerson.nickname;
        socialMetadataMap.put("nickname", nickname);
        if (sn == 2)
            socialMetadataMap.put("profileURL", socialPerson.profileURL);
        Observable<String> result;
        try {
            String metadata = mapper.writeValueAsString(socialMetadataMap);
            if (metaDataTag != null)
                result = socialProvider.profileSettings(metaDataTag, metadata);
            else
                result = Observable.just("Not ok");
        } catch (JsonProcessingException e) {
            // Serialization failure reaches the caller as onError on the returned Observable, not
            // as a thrown exception.
            result = Observable.error(e);
        }
        return result;
    }

    @Deprecated
    public static <T, R> List<R> traverse(List<T> src, Func1<Observable<T>, Observable<R>> mapper) {
        src = src == null ? Collections.<T>emptyList() : src;
        return mapper.call(Observable.from(src))
                .toList()
                .toBlocking()
                .single();
    }

    /**
     * Emits the key name each time that one preference changes, so subscribers read the new value
     * from sp themselves.
     */
    public static Observable<String> getSharedPrefUpdateObservable(SharedPreferences sp, final String interestedPrefKey) {
        return AndroidObservable.fromSharedPreferencesChanges(sp)
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String key) {
                        return key.equals(interestedPrefKey);
                    }
                });
    }

    /**
     * Async.start calls the function once, immediately, on the io scheduler rather than per
     * subscription. Picasso's checked exceptions are wrapped in RuntimeException so they arrive as
     * onError.
     */
    public static Observable<Bitmap> loadImage(final Context context, final String url) {
        return Async.start(new Func0<Bitmap>() {
            @Override
            public Bitmap call() {
                try {
                    return Picasso.with(context).load(url).get();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }, Schedulers.io());
    }

    /**
     * Maps a null list to the immutable empty list, so callers must not add to the result.
     */
    public static <T> Func1<List<T>, List<T>> emptyIfNull() {
        return new Func1<List<T>, List<T>>() {
            @Override
            public List<T> call(List<T> ts) {
                if (ts == null) {
                    return Collections.emptyList();
                } else {
                    return ts;
                }
            }
        };
    }

    public static <T> Observable.Operator<T, List<T>> flatten() {
        return new FlattenOperator<>();
    }

    /**
     * Emits every item by paging on revisions. Each page's largest revision becomes the next
     * fetch's start, and an empty page ends the stream. Example: fetch("a") returns revisions "b"
     * and "c", then fetch("c") returns nothing, so the stream emits the two items and completes.
     * Revisions compare as strings, so "10" sorts before "9".
     */
    public static <T> Observable<T> loadAllfromLastRev(final String firstRev, final Func1<String, Observable<List<T>>> fetcher, final Func1<T, String> revisionGetter) {
        final Comparator<T> comparator = new Comparator<T>() {
            @Override
            public int compare(T lhs, T rhs) {
                return revisionGetter.call(lhs).compareTo(revisionGetter.call(rhs));
            }
        };
        return fetcher.call(firstRev)
                .flatMap(new Func1<List<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(List<T> fetched) {
                        if (fetched.size() == 0) {
                            return Observable.empty();
                        } else {
                            final T max = Collections.max(fetched, comparator);
                            final String revisionOfMaxElement = revisionGetter.call(max);
                            final Observable<T> currentItems = Observable.from(fetched);
                            // Only builds the next page's Observable here, calling fetcher
                            // immediately; concat subscribes to it after the current page's items
                            // have been emitted.
                            final Observable<T> otherItems = loadAllfromLastRev(revisionOfMaxElement, fetcher, revisionGetter);
                            return Observable.concat(currentItems, otherItems);
                        }
                    }
                });
    }

    /**
     * Turns an enqueued OkHttp call into a single-response Observable. Because a Call can run only
     * once, subscribe at most once per Call. unsubscribeOn(io) moves the cancel off the
     * unsubscribing thread.
     */
    public static Observable<Response> fromOkCall(final Call call) {
        return Observable.<Response>create(new Observable.OnSubscribe<Response>() {
            @Override
            public void call(final Subscriber<? super Response> subscriber) {
                // Registered before enqueue so an unsubscribe while the request is in flight
                // cancels it.
                subscriber.add(BooleanSubscription.create(new Action0() {
                    @Override
                    public void call() {
                        //noinspection Convert2MethodRef
                        call.cancel();
                    }
                }));
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        // Skips delivery to a subscriber that has already unsubscribed.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(e);
                        }
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        // The subscriber receives the open Response and its body. An exception
                        // thrown by the downstream onNext is turned into onError.
                        try {
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext(response);
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onCompleted();
                                }
                            }
                        } catch (Exception e) {
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onError(e);
                            }
                        }
                    }
                });
            }
        }).unsubscribeOn(Schedulers.io());
    }

    /**
     * Runs the action when the downstream subscriber unsubscribes, by attaching it to that
     * subscriber's subscription list.
     */
    public static <T> Observable.Operator<T, T> doOnUnsubscribe(final Action0 doOnUnsubscribe) {
        return new Observable.Operator<T, T>() {
            @Override
            public Subscriber<? super T> call(Subscriber<? super T> subscriber) {
                subscriber.add(Subscriptions.create(doOnUnsubscribe));
                return subscriber;
            }
        };
    }

    /**
     * Every error comes out as a RuntimeException. A JsonRpcException becomes an
     * ExplainedException carrying the RPC error message, and anything else, even an existing
     * RuntimeException, is wrapped.
     */
    public static <T> Observable<T> explainErrors(Observable<T> src) {
        return src.lift(mapError(new Func1<Throwable, Throwable>() {
            @Override
            public Throwable call(Throwable throwable) {
                RuntimeException explainedException;
                if (throwable instanceof JsonRpcException) {
                    String message = ((JsonRpcException) throwable).mRpcError.message;
                    explainedException = new ExplainedException(message, throwable);
                } else {
                    explainedException = new RuntimeException(throwable);
                }
                return explainedException;
            }
        }));
    }

    /**
     * Ignores all events, including errors, so subscribing with it never raises an unhandled-error
     * exception.
     */
    public static Observer<Object> nop() {
        return new Observer<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {

            }
        };
    }

    public static <T> Observable<T> async(Func0<T> op, Scheduler scheduler) {
        // defer postpones op.call() until subscription, so op runs again on the scheduler for
        // every subscriber.
        return Observable.defer(() -> Observable.just(op.call())).subscribeOn(scheduler);
    }

    public static <T> Observable<T> async(Func0<T> op) {
        // Defaults to the computation scheduler, meant for CPU work; blocking I/O should pass
        // Schedulers.io(), as saveTempFile does.
        return async(op, Schedulers.computation());
    }

    /**
     * Items and completion pass through unchanged; only the error is replaced by errorMapper's
     * result.
     */
    public static <T> Observable.Operator<T, T> mapError(final Func1<Throwable, Throwable> errorMapper) {
        return new Observable.Operator<T, T>() {
            @Override
            public Subscriber<? super T> call(final Subscriber<? super T> subscriber) {
                // Passing the downstream subscriber to the constructor shares its subscription
                // list, so unsubscription propagates upstream.
                return new Subscriber<T>(subscriber) {
                    @Override
                    public void onCompleted() {
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            subscriber.onError(errorMapper.call(e));
                        } catch (Throwable innerException) {
                            // If the mapper itself throws, both failures are reported, the
                            // mapper's first and the original second.
                            List<Throwable> causes = Arrays.asList(innerException, e);
                            Throwable ce = new CompositeException("can not map exception", causes);
                            subscriber.onError(ce);
                        }
                    }

                    @Override
                    public void onNext(T t) {
                        subscriber.onNext(t);
                    }
                };
            }
        };
    }

    public static <T extends SearchableItem> Observable<Observable<T>> search(Observable<String> query, Observable<Observable<T>> toFilter) {
        // Emits a new filtered stream whenever the query changes or a new item source arrives.
        // Nothing is emitted until both inputs have emitted once, and a repeated identical query
        // is ignored.
        return Observable.combineLatest(
                        query.distinctUntilChanged(),
                        toFilter,
                        (q, itemsObs) -> {
                            if (q == null) {
                                return itemsObs;
                            } else {
                                // Matching happens lazily when the emitted inner Observable is
                                // subscribed, using the query captured here.
                                return itemsObs.filter(item -> SearchFragment.match(q, item));
                            }
                        });
    }

    public static Observable<File> saveTempFile(byte[] bytes, Context context) {
        // Each subscription creates and writes a new temporary file on the io scheduler and emits
        // it. Any failure is wrapped as RuntimeException and delivered as onError.
        return async(() -> {
            try {
                File file = Utils.cretateTmpFile(context);
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                ByteString.of(bytes).write(bos);
                bos.close();
                return file;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, Schedulers.io());
    }

}
