package com.qualezo.lib;

import android.content.Intent;

/**
 * Service behind the reply, mark-as-read and call actions of message notifications (wearables,
 * Android Auto, direct reply); the intents reach it through IntentForwardReceiver. The manifest
 * registers targetClass.
 */
public class WearableActionReceiver extends RequestSender {
    public static final Class<?> targetClass = WearableActionReceiver.class;

    @Override
    public void handleIntent(Intent intent) {
        if (WearableReplyHelper.instance == null) {
            WearableReplyHelper.initialize(getApplicationContext());
        }
        WearableReplyHelper.instance.dispatchAction(intent);
    }
}
