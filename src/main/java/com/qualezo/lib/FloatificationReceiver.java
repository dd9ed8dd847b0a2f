package com.qualezo.lib;

import android.content.Context;
import android.content.Intent;

/**
 * Receives the timeout alarm of the floating message popup and hides the popup. The manifest
 * registers receiverClass (not exported).
 */
public class FloatificationReceiver extends ReceiverBase {
    public static final Class<?> receiverClass = FloatificationReceiver.class;

    @Override
    public void onReceive(Context context, Intent intent) {
        onIntent(intent);
        FloatingMessageController controller = ScreenStateController.getInstance().screen;
        if (controller != null) {
            controller.dismissIfShowing();
        }
    }
}
