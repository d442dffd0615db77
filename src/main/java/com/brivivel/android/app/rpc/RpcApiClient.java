package com.brivivel.android.app.rpc;

import com.brivivel.android.app.BuildConfig;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

/**
 * JSON-RPC 2.0 client of the social backend. A call is one POST of its request object; calls
 * subscribed between beginBatch() and commitBatch() go out together as one JSON array, and each
 * answer is routed back to its call by id.
 */
@Singleton
public class RpcApiClient {

    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");

    private final ObjectMapper mMapper;
    private final OkHttpClient mClient = new OkHttpClient();
    /**
     * Resolved once, when the client is built; changing the property later has no effect.
     */
    private final String mEndpoint = endpoint(BuildConfig.SERVER_URL);
    /**
     * Number of open beginBatch() calls; calls are queued while it is above zero.
     */
    private int mBatchDepth;
    /**
     * Guarded by this object's lock; commitBatch() replaces it with a fresh list.
     */
    private List<PendingCall<?>> mBatch = new ArrayList<>();

    @Inject
    public RpcApiClient(ObjectMapper mapper) {
        mMapper = mapper;
    }

    /**
     * Returns defaultUrl with its scheme, host and port replaced by the system property
     * "brivivel.backend" (e.g. "http://127.0.0.1:8080") when it is set, so
     * "https://api.eventapp.example/v4/" becomes "http://127.0.0.1:8080/v4/".
     */
    public static String endpoint(String defaultUrl) {
        final String backend = System.getProperty("brivivel.backend");
        // The pattern matches only the scheme and authority, so the path is kept. quoteReplacement
        // stops "$" or "\" in the property from being read as group references.
        return backend == null ? defaultUrl
                : defaultUrl.replaceFirst("^\\w+://[^/]+", Matcher.quoteReplacement(backend));
    }

    /**
     * Cold: each subscription sends the request (or queues it while a batch is open). Emits the
     * result read as klass (null for a null result), or fails with JsonRpcException on an error
     * answer. Unsubscribing cancels a call that went out alone.
     */
    public <T> Observable<T> call(final RpcRequest request, final String apiKey, final String eventId,
                                  final String deviceId, final Class<T> klass, final String signatureKey) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                // The four header values are the batch grouping key, so calls that differ in any
                // one of them go in separate requests.
                final PendingCall<T> call = new PendingCall<>(request, klass, subscriber,
                        Arrays.asList(apiKey, eventId, deviceId, signatureKey));
                // Only the queue check holds the lock; send() runs outside it.
                synchronized (RpcApiClient.this) {
                    if (mBatchDepth > 0) {
                        mBatch.add(call);
                        // Unsubscribing a queued call does not take it out of the batch; deliver()
                        // just drops its answer.
                        return;
                    }
                }
                // Ties the HTTP call to this subscriber, so unsubscribing cancels it.
                subscriber.add(send(Collections.<PendingCall<?>>singletonList(call)));
            }
        });
    }

    public synchronized void beginBatch() {
        mBatchDepth++;
    }

    /**
     * Closing the outermost batch sends what was queued, one request per distinct set of
     * headers. A nested commit only closes its level; the outer commit sends its calls too.
     */
    public synchronized Subscription commitBatch() {
        // The depth is decremented first, so only the commit that closes the outermost begin gets
        // past this check; an empty queue sends nothing.
        if (--mBatchDepth > 0 || mBatch.isEmpty()) {
            return Subscriptions.empty();
        }
        // LinkedHashMap keeps the groups in first-queued order. List equality compares all four
        // header values, nulls included.
        final Map<List<String>, List<PendingCall<?>>> groups = new LinkedHashMap<>();
        for (PendingCall<?> call : mBatch) {
            if (!groups.containsKey(call.mHeaders)) {
                groups.put(call.mHeaders, new ArrayList<PendingCall<?>>());
            }
            groups.get(call.mHeaders).add(call);
        }
        // The queue starts afresh here; the groups already hold every queued call.
        mBatch = new ArrayList<>();

        final CompositeSubscription subscription = new CompositeSubscription();
        for (List<PendingCall<?>> calls : groups.values()) {
            subscription.add(send(calls));
        }
        return subscription;
    }

    /** One call goes as a request object, several as an array; a transport failure fails them all. */
    private Subscription send(final List<PendingCall<?>> calls) {
        // All calls in the list share the same headers, so the first call's headers stand for the
        // whole request.
        final List<String> headers = calls.get(0).mHeaders;
        final Request.Builder builder = new Request.Builder()
                .url(mEndpoint)
                .header("X-Kitapps-Application-Id", headers.get(0))
                .header("x-kitapps-application-signature", Utils.sign(headers.get(3)));
        // The event and device headers are left out when null rather than sent empty.
        if (headers.get(1) != null) {
            builder.header("x-kitapps-application-event", headers.get(1));
        }
        if (headers.get(2) != null) {
            builder.header("x-kitapps-device", headers.get(2));
        }

        final List<RpcRequest> requests = new ArrayList<>();
        for (PendingCall<?> call : calls) {
            requests.add(call.mRequest);
        }
        try {
            builder.post(RequestBody.create(JSON,
                    mMapper.writeValueAsBytes(requests.size() == 1 ? requests.get(0) : requests)));
        } catch (IOException e) {
            // If serialization fails, every call in the group fails and no request is made.
            fail(calls, e);
            return Subscriptions.empty();
        }

        return RxUtils.fromOkCall(mClient.newCall(builder.build())).subscribe(response -> {
            try {
                // Any status outside 2xx fails every call in the group, even if the body holds
                // answers.
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " from " + mEndpoint);
                }
                final JsonNode root = mMapper.readTree(response.body().string());
                final Map<String, JsonNode> answers = new HashMap<>();
                // A lone answer object is wrapped so both shapes go through the same loop.
                for (JsonNode answer : root.isArray() ? root : Collections.singletonList(root)) {
                    // Answers are keyed by id text, so a numeric 17 and a string "17" both match
                    // call id 17.
                    answers.put(answer.path("id").asText(), answer);
                }
                for (PendingCall<?> call : calls) {
                    // A call with no matching answer fails in deliver(); the other calls still get
                    // their answers.
                    call.deliver(answers.get(String.valueOf(call.mRequest.id)));
                }
            } catch (IOException e) {
                fail(calls, e);
            }
        }, throwable -> fail(calls, throwable));
    }

    private static void fail(List<PendingCall<?>> calls, Throwable throwable) {
        for (PendingCall<?> call : calls) {
            // Calls that have already unsubscribed are skipped rather than sent an error.
            if (!call.mSubscriber.isUnsubscribed()) {
                call.mSubscriber.onError(throwable);
            }
        }
    }

    /**
     * One subscribed call waiting for its answer. It is an inner class so deliver() can use
     * mMapper.
     */
    private class PendingCall<T> {
        final RpcRequest mRequest;
        final Class<T> mKlass;
        final Subscriber<? super T> mSubscriber;
        // apiKey, eventId, deviceId, signatureKey
        final List<String> mHeaders;

        PendingCall(RpcRequest request, Class<T> klass, Subscriber<? super T> subscriber, List<String> headers) {
            mRequest = request;
            mKlass = klass;
            mSubscriber = subscriber;
            mHeaders = headers;
        }

        void deliver(JsonNode answer) {
            // A caller that has unsubscribed gets nothing, although its answer was received.
            if (mSubscriber.isUnsubscribed()) {
                return;
            }
            try {
                if (answer == null) {
                    throw new IOException("no answer to " + mRequest.method);
                }
                final JsonNode error = answer.get("error");
                // An explicit "error": null counts as success.
                if (error != null && !error.isNull()) {
                    mSubscriber.onError(new JsonRpcException(mMapper.treeToValue(error, RpcError.class)));
                    return;
                }
                final JsonNode result = answer.get("result");
                // A missing or null result is emitted as null before completion, so subscribers
                // must accept null.
                mSubscriber.onNext(result == null || result.isNull() ? null : mMapper.treeToValue(result, mKlass));
                mSubscriber.onCompleted();
            } catch (Throwable throwable) {
                mSubscriber.onError(throwable);
            }
        }
    }
}
