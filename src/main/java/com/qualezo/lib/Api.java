package com.qualezo.lib;

import android.accounts.Account;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.List;

public final class Api<O extends Api.d> {

    public final String name;
    public final ClientBuilder<?, O> clientBuilder;
    public final ClientKey<?> clientKey;

    /**
     * The builder and key are checked before any field is set. The name is stored unchecked.
     */
    public <C extends f> Api(String name, ClientBuilder<C, O> clientBuilder, ClientKey<C> clientKey) {
        Logger2.checkNotNull(clientBuilder, "Cannot construct an Api with a null ClientBuilder");
        Logger2.checkNotNull(clientKey, "Cannot construct an Api with a null ClientKey");
        this.name = name;
        this.clientBuilder = clientBuilder;
        this.clientKey = clientKey;
    }

    public final c<?> getClientKey() {
        ClientKey<?> clientKey = this.clientKey;
        // The key is never null after the constructor checks, so the throw is only a guard.
        if (clientKey != null) {
            return clientKey;
        }
        throw new IllegalStateException("This API was constructed with null client keys. This should not be possible.");
    }

    public interface d {

        interface b extends d.c {
            GoogleSignInAccount getGoogleSignInAccount();
        }

        interface a extends d.c, d.d_2 {
            Account getAccount();
        }

        interface e extends d.c, d.d_2 {
        }

        interface c extends d {
        }

        interface d_2 extends d {
        }
    }

    public static class c<C extends b> {
    }

    public static final class ClientKey<C extends f> extends c<C> {
    }

    public interface b {
    }

    public interface f extends b {
        void a();

        int b();

        boolean c();
    }

    public static class e<T extends b, O> {

        /**
         * By default no scopes are requested, whatever the options.
         */
        public List<Scope> getImpliedScopes(O options) {
            return Collections.emptyList();
        }

        /**
         * By default returns Integer.MAX_VALUE.
         */
        public int getPriority() {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Subclasses create the client of type T from context, looper, settings, options and the two
     * listeners.
     */
    public static abstract class ClientBuilder<T extends f, O> extends e<T, O> {

        public abstract T buildClient(Context context, Looper looper,
                            ClientSettings settings, O options, ApiCallbacks.ConnectedListener connectedListener,
                            ApiCallbacks.FailedListener failedListener);
    }
}
