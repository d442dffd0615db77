package com.brivivel.android.app.rpc;

/**
 * An error answered by the backend for one call, as opposed to a transport or HTTP failure.
 */
public class JsonRpcException extends RuntimeException {

    public final RpcError mRpcError;

    public JsonRpcException(RpcError rpcError) {
        // The RpcError is kept so callers can read more than the message.
        mRpcError = rpcError;
    }

    @Override
    public String getMessage() {
        // The message is the backend's error text, not one built by this class.
        return mRpcError.message;
    }
}
