/*
 * Listens through its host activity for screen-off and user-present broadcasts and passes each one
 * to a Listener. register must be called before any broadcasts arrive. unregister can be called
 * safely when the receiver isn't registered. onReceive unregisters by itself once the host
 * activity is finishing.
 */
package com.qualezo.lib;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ScreenStateReceiver extends ReceiverBase {
    public BaseActivity host;
    public Listener listener;

    public ScreenStateReceiver(BaseActivity host, Listener listener) {
        this.host = host;
        this.listener = listener;
    }

    public void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        this.host.registerReceiver(this, filter);
    }

    public void unregister() {
        try {
            // Android throws IllegalArgumentException for a receiver that isn't registered, so
            // repeated or early calls are ignored.
            this.host.unregisterReceiver(this);
        }
        catch (IllegalArgumentException ignored) {
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.onIntent(intent);
        // The broadcast that triggers the unregister is still passed to the listener below.
        if (this.host.isFinishing()) this.unregister();

        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) this.listener.onScreenOff();
        else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction()))
            this.listener.onUserPresent();
    }

    public interface Listener {
        void onUserPresent();

        void onScreenOff();
    }

    @Override
    public String toString() {
        return ToStringHelper.describeWithId(this);
    }
}
