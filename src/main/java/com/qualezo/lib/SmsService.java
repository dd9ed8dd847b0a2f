/*
 * A background service that hands each incoming intent to the shared SmsMessageManager for
 * dispatch. It logs its own creation and destruction.
 */
package com.qualezo.lib;

import android.content.Intent;

public class SmsService extends BaseService {
    public static final Class receiverClass;

    static {
        receiverClass = SmsReceiver.class;
    }

    public SmsService() {
        super("4");
    }

    @Override
    public void handleIntent(Intent intent) {
        // No filtering happens here; every intent goes to dispatchAction.
        SmsMessageManager.getInstance().dispatchAction(intent);
    }

    @Override
    public void onDestroy() {
        Logger2.log("Txtr:sms", "%s: onDestroy()", this);
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        Logger2.log("Txtr:sms", "%s: onCreate()", this);
        super.onCreate();
    }
}
