package com.qualezo.lib;

import android.os.Build;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;

/**
 * The SIM subscriptions the platform uses for messages.
 */
public class SubscriptionHelper {
    public static SubscriptionHelper instance;

    public static synchronized SubscriptionHelper getInstance() {
        if (instance == null) {
            instance = new SubscriptionHelper();
        }
        return instance;
    }

    /** @return the subscription id used for SMS/MMS by default, -1 when the platform has none */
    public int getDefaultSubscriptionId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return SubscriptionManager.getDefaultSmsSubscriptionId();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return SmsManager.getDefaultSmsSubscriptionId();
        }
        return -1;
    }
}
