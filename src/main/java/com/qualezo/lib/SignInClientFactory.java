/*
 * Acts as the builder that the Google Play services Api framework calls when a GoogleApiClient is
 * set up for the sign-in API. It receives the context, looper, client settings, options and both
 * connection listeners, and passes them all into a new SignInClientImpl.
 */
package com.qualezo.lib;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.SignInOptions;
import com.google.android.gms.signin.internal.SignInClientImpl;

/** Makes the sign-in client of {@link SignInApi#API}, with default options when none are given. */
public final class SignInClientFactory extends Api.AbstractClientBuilder<SignInClientImpl, SignInOptions> {
    @Override
    public SignInClientImpl buildClient(Context context, Looper looper, ClientSettings settings, SignInOptions options,
                                        GoogleApiClient.ConnectionCallbacks connectedListener,
                                        GoogleApiClient.OnConnectionFailedListener failedListener) {
        // The boolean argument is a constant true for every client built here. Null options fall
        // back to SignInOptions.DEFAULT, so the client never receives null.
        return new SignInClientImpl(context, looper, true, settings, options == null ? SignInOptions.DEFAULT : options,
                connectedListener, failedListener);
    }
}
