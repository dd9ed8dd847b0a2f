/*
 * Passes a sign-in service's reply to a listener. The outer connection result is checked first,
 * then the resolved account's own result; on success the listener gets the account accessor with
 * the scopes stored at construction, otherwise it gets whichever result failed. The sign-in client
 * is disconnected after either outcome.
 */
package com.qualezo.lib;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.common.internal.ResolveAccountResponse;
import com.google.android.gms.signin.internal.zaj;

import java.util.Set;

/**
 * One sign-in of an API client: hands the sign-in service's answer to the listener, which either
 * gets the account accessor with the scopes or the failure, and then ends the sign-in connection.
 */
public class ClientInstance {
    public interface Listener {
        void onAccountResolved(IAccountAccessor accountAccessor, Set<Scope> scopes);

        void onSignInFailed(ConnectionResult result);
    }

    public final Listener listener;
    public final ConnectionClient signInClient;
    public final Set<Scope> scopes;

    public ClientInstance(Listener listener, ConnectionClient signInClient, Set<Scope> scopes) {
        this.listener = listener;
        this.signInClient = signInClient;
        this.scopes = scopes;
    }

    public static void handleSignInResponse(ClientInstance instance, zaj response) {
        ConnectionResult result = response.getConnectionResult();
        if (result.isSuccess()) {
            ResolveAccountResponse account = response.zacx();
            ConnectionResult accountResult = account.getConnectionResult();
            if (accountResult.isSuccess()) {
                instance.listener.onAccountResolved(account.getAccountAccessor(), instance.scopes);
            } else {
                // The outer call succeeded but resolving the account did not, so the account's
                // result is reported, not the outer one.
                instance.listener.onSignInFailed(accountResult);
            }
        } else {
            instance.listener.onSignInFailed(result);
        }
        // Reached after the listener has been called, on both the success and the failure paths.
        instance.signInClient.disconnect();
    }
}
