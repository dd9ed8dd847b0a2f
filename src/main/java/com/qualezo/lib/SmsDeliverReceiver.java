package com.qualezo.lib;

import android.content.Context;
import android.content.Intent;

import com.qualezo.lib.ui.main.App;

public class SmsDeliverReceiver extends ReceiverBase {
    @Override
    public void onReceive(Context context, Intent intent) {
        onIntent(intent);
        // abortBroadcast works only on ordered broadcasts, and it is called only before KitKat.
        if (App.preKitKat) {
            abortBroadcast();
        }
        MmsTransactionManager.getInstance().handleWapPushReceived(intent);
    }
}
