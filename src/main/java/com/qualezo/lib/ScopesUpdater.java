package com.qualezo.lib;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class ScopesUpdater extends ConnectingTask {
    public final ArrayList<Api.Client> plusOneButtonRenderer;
    public final ApiConnectingState delayLoader;

    public ScopesUpdater(ApiConnectingState state, ArrayList list) {
        super(state, null);
        this.delayLoader = state;
        this.plusOneButtonRenderer = list;
    }

    /**
     * Rebuilds the scope set and then asks every client to connect with it.
     */
    @Override
    public final void updateScopes() {
        ScopedApiClient client = delayLoader.stateHolder.client;
        ClientConfig config = this.delayLoader.clientConfig;
        Set scopes;
        if (config == null) {
            // With no config, clients are asked for no scopes at all.
            scopes = Collections.emptySet();
        } else {
            // Copied into a new set, so adding option scopes leaves config.requiredScopes
            // unchanged.
            scopes = new HashSet(config.requiredScopes);
            Map apiOptions = config.apiOptions;
            Iterator iterator = apiOptions.keySet().iterator();

            while (iterator.hasNext()) {
                Api api = (Api) iterator.next();
                // Scopes of APIs whose client key is already in failedClients are left out.
                if (!this.delayLoader.stateHolder.failedClients.containsKey(api.getClientKey())) {
                    scopes.addAll(((ClientConfig.ClientOption) apiOptions.get(api)).scopes);
                }
            }
        }

        // This must happen before the loop, which reads the scopes back from stateHolder.client.
        // Every list element must be a ClientImpl.
        client.scopes = scopes;
        ArrayList clients = this.plusOneButtonRenderer;
        int i = 0;

        for (int size = clients.size(); i < size; ++i) {
            Api.Client apiClient = (Api.Client) plusOneButtonRenderer.get(i);
            AccountAccessor accessor = this.delayLoader.accountAccessor;
            Set<Scope> grantedScopes = this.delayLoader.stateHolder.client.scopes;
            ((ClientImpl) apiClient).requestService(accessor, grantedScopes);
        }

    }
}
