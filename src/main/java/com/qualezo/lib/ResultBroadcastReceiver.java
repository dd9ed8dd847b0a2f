package com.qualezo.lib;

import android.content.Context;
import android.content.Intent;

/**
 * Receives the results of the system MMS API (SmsManager.sendMultimediaMessage and
 * downloadMultimediaMessage) and hands them, with the broadcast result code in
 * "broadcast_resultcode", to the MMS transaction service.
 */
public class ResultBroadcastReceiver extends ReceiverBase {
    public static final Class receiverClass = ResultBroadcastReceiver.class;

    @Override
    public void onReceive(Context context, Intent intent) {
        onIntent(intent);
        int resultCode = getResultCode();
        Logger2.info("Txtr:mms", "%s: onReceive(): %s result %d", this, intent, resultCode);
        IntentBuilder builder = new IntentBuilder(context, SmsService3.serviceClass, intent);
        builder.setAction(intent.getAction());
        builder.intent.putExtra("broadcast_resultcode", resultCode);
        BaseService.enqueue(builder);
    }
}
