/*
 * Broadcast receiver that, for any intent it receives, dismisses the floating message of its
 * owner's controller when a message view exists and is marked visible.
 */
package com.qualezo.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ConnectivityReceiver extends BroadcastReceiver {
    public final ScreenStateController owner;

    public ConnectivityReceiver(ScreenStateController screenStateController) {
        this.owner = screenStateController;
    }

    public void onReceive(Context context, Intent intent) {
        FloatingMessageController screen = this.owner.screen;
        FloatingMessage currentView = screen.currentView;
        // No view or a hidden view means there is nothing to dismiss.
        if (currentView != null && currentView.visible) {
            screen.dismissIfShowing();
        }
    }
}
