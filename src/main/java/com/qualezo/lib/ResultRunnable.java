/*
 * Defers handling a sign-in response: run passes the stored client and response to
 * ClientInstance.handleSignInResponse.
 */
package com.qualezo.lib;

import com.google.android.gms.signin.internal.zaj;

public final class ResultRunnable implements Runnable {
    public final ClientInstance client;
    public final zaj response;

    public ResultRunnable(ClientInstance clientInstance, zaj response) {
        this.client = clientInstance;
        this.response = response;
    }

    @Override
    public final void run() {
        ClientInstance.handleSignInResponse(this.client, this.response);
    }
}
