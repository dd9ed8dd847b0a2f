package com.qualezo.lib;

import android.content.Context;
import android.content.Intent;

/**
 * Receives the delayed-send alarm of ReminderManager and sends what is due. The manifest
 * registers targetClass.
 */
public class ExtraBaseLib extends ReceiverBase {
    public static final Class<?> targetClass = ExtraBase.class;

    @Override
    public void onReceive(Context context, Intent intent) {
        onIntent(intent);
        ReminderManager.getInstance().flushDue();
    }
}
