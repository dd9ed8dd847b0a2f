package com.qualezo.lib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Routes intents that arrive at the app's receivers to the component that handles them, and
 * starts requests for the app's own services.
 */
public class IntentDispatcher {
    public static IntentDispatcher instance;

    public final Context context;

    public IntentDispatcher(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        instance = new IntentDispatcher(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /** Starts the service the builder addresses, keeping the device awake until it is handled. */
    public static ComponentName dispatch(IntentBuilder request) {
        return BaseService.enqueue(request);
    }

    /**
     * Hands a received broadcast on: incoming SMS (SMS_DELIVER / SMS_RECEIVED) go to the SMS
     * manager, which queues them for its service. Other actions are logged and dropped.
     */
    public void dispatch(Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if ("android.provider.Telephony.SMS_DELIVER".equals(action)
                || "android.provider.Telephony.SMS_RECEIVED".equals(action)) {
            SmsMessageManager.getInstance().onSmsReceivedIntent(intent);
        } else {
            Logger2.warn("Txtr:app", "%s: dispatch(): unhandled intent %s", this, intent);
        }
    }

    @Override
    public String toString() {
        return ToStringHelper.describeBrief(this);
    }
}
