package com.brivivel.android.app.rpc;

/**
 * The "error" member of a JSON-RPC answer; only the message is read by the app.
 */
public class RpcError {
    /**
     * Becomes JsonRpcException's message, which is null if the error carries none.
     */
    public String message;
}
