/*
 * Describes one API as a name, a builder that creates its client, and a key that identifies that
 * client; the constructor passes the builder and key to Logger2.checkNotNull before storing them.
 * The nested ApiOptions interfaces mark option types, two of which expose a sign-in account or an
 * Account. BaseClientBuilder supplies defaults for implied scopes and priority, and ClientBuilder
 * adds the abstract buildClient that receives the context, looper, settings, options and both
 * connection listeners.
 */
package com.qualezo.lib;

import android.accounts.Account;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.List;

public final class Api<O extends Api.ApiOptions> {

    public final String name;
    public final ClientBuilder<?, O> clientBuilder;
    public final ClientKey<?> clientKey;

    /**
     * The type parameter C makes the builder and the key refer to the same client type at
     * construction, even though the fields keep only wildcards.
     */
    public <C extends Client> Api(String name, ClientBuilder<C, O> clientBuilder, ClientKey<C> clientKey) {
        Logger2.checkNotNull(clientBuilder, "Cannot construct an Api with a null ClientBuilder");
        Logger2.checkNotNull(clientKey, "Cannot construct an Api with a null ClientKey");
        this.name = name;
        this.clientBuilder = clientBuilder;
        this.clientKey = clientKey;
    }

    /**
     * Returns the key widened to AnyClientKey; a null key raises IllegalStateException rather than
     * returning null.
     */
    public final AnyClientKey<?> getClientKey() {
        ClientKey<?> clientKey = this.clientKey;
        if (clientKey != null) {
            return clientKey;
        }
        throw new IllegalStateException("This API was constructed with null client keys. This should not be possible.");
    }

    public interface ApiOptions {

        interface HasGoogleSignInAccountOptions extends ApiOptions.c {
            GoogleSignInAccount getGoogleSignInAccount();
        }

        interface HasAccountOptions extends ApiOptions.c, ApiOptions.d_2 {
            Account getAccount();
        }

        interface e extends ApiOptions.c, ApiOptions.d_2 {
        }

        interface c extends ApiOptions {
        }

        interface d_2 extends ApiOptions {
        }
    }

    public static class AnyClientKey<C extends AnyClient> {
    }

    public static final class ClientKey<C extends Client> extends AnyClientKey<C> {
    }

    public interface AnyClient {
    }

    public interface Client extends AnyClient {
        void a();

        int b();

        boolean c();
    }

    public static class BaseClientBuilder<T extends AnyClient, O> {

        /**
         * By default no scopes are implied, whatever options are passed; a subclass may override
         * this.
         */
        public List<Scope> getImpliedScopes(O options) {
            return Collections.emptyList();
        }

        public int getPriority() {
            // The default priority is Integer.MAX_VALUE for every builder that does not override
            // it.
            return Integer.MAX_VALUE;
        }
    }

    public static abstract class ClientBuilder<T extends Client, O> extends BaseClientBuilder<T, O> {

        public abstract T buildClient(Context context, Looper looper,
                            ClientSettings settings, O options, ApiCallbacks.ConnectedListener connectedListener,
                            ApiCallbacks.FailedListener failedListener);
    }
}
