package com.qualezo.lib;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class ScopesUpdater extends ConnectingTask {
    public final ArrayList<Api.Client> plusOneButtonRenderer;
    public final ConnectingState delayLoader;

    public ScopesUpdater(ConnectingState state, ArrayList list) {
        super(state, null);
        this.delayLoader = state;
        this.plusOneButtonRenderer = list;
    }

    /**
     * Rebuilds the scope set and then asks every client to connect with it.
     */
    @Override
    public final void execute() {
        ConnectionHost client = delayLoader.owner.apiClient;
        ClientSettings config = this.delayLoader.clientConfig;
        Set scopes;
        if (config == null) {
            // With no config, clients are asked for no scopes at all.
            scopes = Collections.emptySet();
        } else {
            // Copied into a new set, so adding option scopes leaves the required scopes
            // unchanged.
            scopes = new HashSet(config.getRequiredScopes());
            Map apiOptions = config.getOptionalApiSettings();
            Iterator iterator = apiOptions.keySet().iterator();

            while (iterator.hasNext()) {
                Api api = (Api) iterator.next();
                // Scopes of APIs whose client key is already in failedConnections are left out.
                if (!this.delayLoader.owner.failedConnections.containsKey(api.getClientKey())) {
                    scopes.addAll(((ClientSettings.OptionalApiSettings) apiOptions.get(api)).mScopes);
                }
            }
        }

        // This must happen before the loop, which reads the scopes back from owner.apiClient.
        // Every list element must be a BaseGmsClient.
        client.requiredScopes = scopes;
        ArrayList clients = this.plusOneButtonRenderer;
        int i = 0;

        for (int size = clients.size(); i < size; ++i) {
            Api.Client apiClient = plusOneButtonRenderer.get(i);
            IAccountAccessor accessor = this.delayLoader.accountAccessor;
            Set<Scope> grantedScopes = this.delayLoader.owner.apiClient.requiredScopes;
            ((BaseGmsClient) apiClient).getRemoteService(accessor, grantedScopes);
        }

    }
}
