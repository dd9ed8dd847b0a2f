/*
 * On each broadcast, dismisses the floating message of the owner's screen controller, but only
 * when the controller has started and its current view exists and is visible.
 */
package com.qualezo.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PeriodicRefreshReceiver extends BroadcastReceiver {
    public final ScreenStateController owner;

    public PeriodicRefreshReceiver(ScreenStateController owner) {
        this.owner=owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        FloatingMessageController manager=owner.screen;
        if (manager.started) {
            FloatingMessage view=manager.currentView;
            if (view!=null && view.visible) {
                manager.dismissIfShowing();
            }
        }
    }
}
