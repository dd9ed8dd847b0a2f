/*
 * Handler on the given looper that turns message codes into calls on the held ConnectionHost: 1
 * resumes it, 2 reconnects it, and any other code only logs a warning.
 */
package com.qualezo.lib;

import android.os.Looper;
import android.os.Message;
import android.util.Log;

public final class GoogleApiClientHandler extends BaseHandler {

    public final ConnectionHost client;

    public GoogleApiClientHandler(ConnectionHost gmsClient, Looper looper) {
        super(looper);
        this.client = gmsClient;
    }

    @Override
    public final void handleMessage(Message message) {
        int id = message.what;
        switch(id) {
            case 1:
                ConnectionHost.resume(client);
                break;
            case 2:
                ConnectionHost.reconnect(client);
                break;
            default:
                // 31 is only the starting capacity: 20 characters of prefix plus up to 11 for an
                // int such as -2147483648.
                Log.w("GoogleApiClientImpl", new StringBuilder(31).append("Unknown message id: ").append(id).toString());
                break;
        }
    }
}
