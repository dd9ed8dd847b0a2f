package com.qualezo.lib;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.SignInOptions;
import com.google.android.gms.signin.internal.SignInClientImpl;

/**
 * Makes the secondary sign-in client of {@link SignInApi}: one that does not ask for the sign-in
 * account itself, with the default sign-in options.
 */
public final class InternalSignInClientFactory extends Api.AbstractClientBuilder<SignInClientImpl, Object> {
    @Override
    public SignInClientImpl buildClient(Context context, Looper looper, ClientSettings settings, Object options,
                                        GoogleApiClient.ConnectionCallbacks connectedListener,
                                        GoogleApiClient.OnConnectionFailedListener failedListener) {
        return new SignInClientImpl(context, looper, false, settings, SignInOptions.DEFAULT, connectedListener, failedListener);
    }
}
