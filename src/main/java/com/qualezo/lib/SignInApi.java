package com.qualezo.lib;

import com.google.android.gms.common.api.Scope;

public final class SignInApi {
    public static final ApiDefinition.Key<SignInServiceClient> clientKey = new ApiDefinition.Key<>();
    public static final ApiDefinition.Key<SignInServiceClient> secondaryClientKey = new ApiDefinition.Key<>();
    public static final ApiDefinition.ClientFactory<SignInServiceClient, SignInSettings> clientBuilder = new SignInClientFactory();
    public static final ApiDefinition.ClientFactory<SignInServiceClient, Object> optionsBuilder = new InternalSignInClientFactory();
    public static final ApiDefinition<SignInSettings> API;

    static {
        new Scope("profile");
        new Scope("email");
        // API pairs the primary client factory with clientKey under the name "SignIn.API".
        API = new ApiDefinition<>("SignIn.API", clientBuilder, clientKey);
        // The secondary factory and key are only checked for null, after API is built.
        Logger2.checkNotNull(optionsBuilder, "Cannot construct an Api with a null ClientBuilder");
        Logger2.checkNotNull(secondaryClientKey, "Cannot construct an Api with a null ClientKey");
    }
}
