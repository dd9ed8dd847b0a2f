/*
 * Static holder for the sign-in Api descriptor, its two client keys and its two client builders.
 */
package com.qualezo.lib;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.signin.SignInOptions;
import com.google.android.gms.signin.internal.SignInClientImpl;

public final class SignInApi {
    public static final Api.ClientKey<SignInClientImpl> clientKey = new Api.ClientKey<>();
    public static final Api.ClientKey<SignInClientImpl> secondaryClientKey = new Api.ClientKey<>();
    public static final Api.AbstractClientBuilder<SignInClientImpl, SignInOptions> clientBuilder = new SignInClientFactory();
    public static final Api.AbstractClientBuilder<SignInClientImpl, Object> optionsBuilder = new InternalSignInClientFactory();
    public static final Api<SignInOptions> API;

    static {
        new Scope("profile");
        new Scope("email");
        // Built from the primary builder and key; the checks below test the secondary builder and
        // key for null, each with its own message, during class initialisation.
        API = new Api<>("SignIn.API", clientBuilder, clientKey);
        Logger2.checkNotNull(optionsBuilder, "Cannot construct an Api with a null ClientBuilder");
        Logger2.checkNotNull(secondaryClientKey, "Cannot construct an Api with a null ClientKey");
    }
}
