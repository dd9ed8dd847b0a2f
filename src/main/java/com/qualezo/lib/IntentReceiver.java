/*
 * Receives broadcasts and hands each intent first to onIntent, then to the shared
 * IntentDispatcher.
 */
package com.qualezo.lib;

import android.content.Context;
import android.content.Intent;

public class IntentReceiver extends ReceiverBase {
    public static final Class targetClass = NxDefault.class;

    @Override
    public void onReceive(Context context, Intent intent) {
        onIntent(intent);
        IntentDispatcher.instance.dispatch(intent);
    }
}
