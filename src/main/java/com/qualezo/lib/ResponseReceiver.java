/*
 * Broadcast receiver that passes each intent to the inherited onIntent handler, then asks the
 * screen state controller to wake the screen.
 */
package com.qualezo.lib;

import android.content.Context;
import android.content.Intent;

public class ResponseReceiver extends ReceiverBase
{
    public static final Class receiverClass = BaseTask.class;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        onIntent(intent);

        ScreenStateController.getInstance().wakeUpScreen();
    }
}
