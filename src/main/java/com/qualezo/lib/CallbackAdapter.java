package com.qualezo.lib;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;

/**
 * Hands a client's connection failure on to the failed listener it stores.
 */
public final class CallbackAdapter implements BaseGmsClient.BaseOnConnectionFailedListener {
    public final ApiCallbacks.FailedListener callback;

    public CallbackAdapter(ApiCallbacks.FailedListener listener) {
        this.callback = listener;
    }

    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        callback.onConnectionFailed(result);
    }
}
