package com.qualezo.lib;

/**
 * Only stores the failed listener for the client callback.
 */
public final class CallbackAdapter implements ClientImpl.Callback {
    public final ApiCallbacks.FailedListener callback;

    public CallbackAdapter(ApiCallbacks.FailedListener listener) {
        this.callback = listener;
    }
}
