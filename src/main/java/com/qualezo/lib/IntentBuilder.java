/*
 * Builds an Intent for a target class, either new or copied from an existing Intent, through
 * chained setters. It then wraps the Intent as a PendingIntent through IntentForwardReceiver.
 */
package com.qualezo.lib;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class IntentBuilder {
    public Context context;
    public Intent intent;

    public IntentBuilder(Context context, Class<?> cls) {
        this.context = context;
        intent = new Intent(context, cls);
    }

    public IntentBuilder setAction(String action) {
        if (intent == null) {
            intent = new Intent(action);
        } else {
            intent.setAction(action);
        }
        return this;
    }

    public IntentBuilder(Context context, Class<?> cls, Intent intent) {
        this.context = context;
        // Changing the clone's class, action or extras leaves the caller's Intent unchanged.
        this.intent = (Intent) intent.clone();
        this.intent.setClass(context, cls);
    }

    public IntentBuilder putExtra(String key, String value) {
        // Null values are skipped, so the extra stays absent.
        if (value != null) {
            intent.putExtra(key, value);
        }
        return this;
    }

    public PendingIntent toPendingIntent() {
        return IntentForwardReceiver.getForwardingPendingIntent(context, 0, intent, 0);
    }
}
