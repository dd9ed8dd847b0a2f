package com.qualezo.lib;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.SignInOptions;

/**
 * One API's connection within a {@link ConnectionManager}: it registers the API's client with the
 * {@link ApiRegistry} under a key of its own (no other connection shares it) and hands the
 * manager's calls to that registry entry, which runs them once the client is connected.
 */
public final class ApiConnection<O extends ServiceApi.Options> extends BaseConnection<O> {
    public final Api<?> api;
    public final Api.Client client;

    /**
     * Only the API and its client are kept; the rest is what the manager builds every connection
     * with.
     */
    public ApiConnection(Context context, Api<?> api, Looper looper, Api.Client client,
                         ConnectionCallbacks2 callbacks, ClientSettings clientSettings,
                         Api.AbstractClientBuilder<? extends ConnectionClient, SignInOptions> signInBuilder) {
        super(new ServiceApi<O>(api.getName()), null);
        this.api = api;
        this.client = client;
        ApiRegistry.getInstance().entries.put(apiKey, new ApiRegistry.RegistryEntry(client));
    }

    public final Api<?> getApi() {
        return api;
    }

    /** Queues the call on this connection's registry entry, on the registry's handler. */
    public final <A extends Api.AnyClient, T extends BaseApiResult<? extends ApiResult, A>> T enqueue(T call) {
        ApiRegistry registry = ApiRegistry.getInstance();
        registry.handler.post(() -> {
            ApiRegistry.RegistryEntry entry = registry.entries.get(apiKey);
            entry.pending.add(() -> call.execute((A) client));
            entry.runPending();
        });
        return call;
    }
}
