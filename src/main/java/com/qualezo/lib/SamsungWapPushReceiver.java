package com.qualezo.lib;

import android.content.Context;
import android.content.Intent;

/**
 * Receives the WAP push (incoming MMS notification) broadcast as it is sent on some Samsung
 * devices, and hands it to the MMS transaction manager. Unlike {@link SmsDeliverReceiver} it never
 * aborts the broadcast, so the system messaging app still gets it.
 */
public class SamsungWapPushReceiver extends ReceiverBase {
    @Override
    public void onReceive(Context context, Intent intent) {
        onIntent(intent);
        MmsTransactionManager.getInstance().handleWapPushReceived(intent);
    }
}
