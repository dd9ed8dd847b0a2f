package com.qualezo.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Owns a broadcast receiver registered on a context and gets its broadcasts. Unregistering is done
 * by an {@link UnregisterTask}, which may be posted to run later.
 */
public abstract class ReceiverHost {

    /**
     * The registered receiver; hands every broadcast to its host.
     */
    public static final class Receiver extends BroadcastReceiver {
        public final ReceiverHost host;

        public Receiver(ReceiverHost host) {
            this.host = host;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            host.onReceive(intent);
        }
    }

    public final Context context;
    public Receiver receiver;

    public ReceiverHost(Context context) {
        this.context = context;
    }

    /** Registers a new receiver for the filter; it replaces the receiver kept before. */
    public final void register(IntentFilter filter) {
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // already unregistered
            }
        }
        receiver = new Receiver(this);
        context.registerReceiver(receiver, filter);
    }

    /** The task that unregisters the current receiver when it runs. */
    public final Runnable unregisterTask() {
        return new UnregisterTask(this);
    }

    public abstract void onReceive(Intent intent);
}
