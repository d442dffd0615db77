package com.brivivel.android.app.rpc;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A JSON-RPC 2.0 request. The app's mapper binds fields only, so these fields are the wire format:
 * {"jsonrpc":"2.0","id":17,"method":"timeline.fetch","params":[...]}.
 */
public class RpcRequest {

    /**
     * Shared by all requests, so ids stay unique across threads and batches within one process.
     */
    private static final AtomicLong sNextId = new AtomicLong();

    final String jsonrpc = "2.0";
    // Unique per request, so the answers of a batch can be matched to their calls.
    final long id = sNextId.incrementAndGet();
    final String method;
    /**
     * Typed as Object so that both a varargs array and a List serialize as a JSON array.
     */
    final Object params;

    public RpcRequest(String method, Object... params) {
        this.method = method;
        // The varargs array becomes the params array; for example ("a", 1) gives ["a",1].
        this.params = params;
    }

    /** Sends the list itself as the params, not as a single nested param. */
    public RpcRequest(String method, List<?> params) {
        this.method = method;
        this.params = params;
    }
}
