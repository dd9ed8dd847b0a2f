package com.qualezo.lib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Base of the services that other components send requests to. A request is an explicit service
 * intent; it is handled on the service's worker thread with a wake lock held until it is done.
 */
public abstract class RequestSender extends BaseService {

    public RequestSender() {
        super("requests");
    }

    /** Sends the intent to the service it names. */
    public static ComponentName send(Context context, Intent intent) {
        return enqueue(context, intent);
    }

    /** Sends the builder's intent to the service it names. */
    public static ComponentName send(IntentBuilder builder) {
        return enqueue(builder);
    }

    /** Starts the service the intent names with this request. */
    public static ComponentName start(Context context, Intent intent) {
        return enqueue(context, intent);
    }
}
