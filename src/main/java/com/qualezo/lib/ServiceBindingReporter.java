/*
 * Relays the result to a ConnectingState held only weakly. Once that state has been garbage
 * collected, the result is dropped and the reporter does not keep the state alive.
 */
package com.qualezo.lib;

import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;

import java.lang.ref.WeakReference;

/**
 * Passes the result of binding to a remote service back to the connecting state.
 */
public final class ServiceBindingReporter implements BaseGmsClient.ConnectionProgressReportCallbacks {

    public final WeakReference<ConnectingState> connectingRef;
    public final Api<?> api;
    public final boolean required;

    public ServiceBindingReporter(ConnectingState connecting, Api<?> api,
                                  boolean required) {
        this.connectingRef = new WeakReference<>(connecting);
        this.api = api;
        this.required = required;
    }

    @Override
    public final void onReportServiceBinding(ConnectionResult connectionResult) {
        ConnectingState connecting = this.connectingRef.get();
        if (connecting == null) {
            return;
        }
        // This must run on the API client's looper thread. The state's lock then guards the step
        // check and the failure handling.
        Logger2.checkState(Looper.myLooper() == connecting.owner.apiClient.looper,
                 "onReportServiceBinding must be called on the GoogleApiClient handler thread");
        connecting.lock.lock();
        try {
            // Acts only while the state is still at step 0. A failure is recorded before canFinish
            // is asked, so a failed binding can still complete the step.
            if (connecting.isAtStep(0)) {
                if (!connectionResult.isSuccess()) {
                    connecting.handleFailure(connectionResult, this.api, this.required);
                }
                if (connecting.canFinish()) {
                    connecting.finish();
                }
            }
        } finally {
            connecting.lock.unlock();
        }
    }
}
