/*
 * Receives a sign-in result and hands it, wrapped in a SignInResultTask, to the owning state
 * manager's handler as message 1, so processing happens on that handler's thread.
 */
package com.qualezo.lib;

import android.os.Message;

import com.google.android.gms.signin.internal.zaj;

import java.lang.ref.WeakReference;

public final class SignInResultForwarder extends SignInResponse {
    /**
     * Held weakly; once the connecting state is collected, later results are dropped.
     */
    public final WeakReference<ConnectingState> targetRef;

    public SignInResultForwarder(ConnectingState target) {
        this.targetRef = new WeakReference<>(target);
    }

    @Override
    public final void onSignInComplete(zaj resultResponse) {
        ConnectingState target = this.targetRef.get();
        if (target == null) {
            return;
        }
        StateManager stateManager = target.owner;
        // The target is passed twice, matching the task's constructor parameters.
        SignInResultTask task = new SignInResultTask(this, target, target, resultResponse);
        Message message = stateManager.handler.obtainMessage(1, task);
        stateManager.handler.sendMessage(message);
    }
}
