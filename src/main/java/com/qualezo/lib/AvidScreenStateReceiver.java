/*
 * Turns screen broadcasts into a boolean passed to the watcher through AvidStateWatcher.a. Screen
 * off passes true and user present passes false. Screen on passes false only when the keyguard is
 * not restricting input. Any other action and a null intent are ignored.
 */
package com.qualezo.lib;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.integralads.avid.library.mopub.AvidStateWatcher;

public class AvidScreenStateReceiver extends BroadcastReceiver {
    public final AvidStateWatcher watcher;

    public AvidScreenStateReceiver(AvidStateWatcher avidStateWatcher) {
        this.watcher = avidStateWatcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
                AvidStateWatcher.a(this.watcher, true);
            } else if ("android.intent.action.USER_PRESENT".equals(intent.getAction())) {
                AvidStateWatcher.a(this.watcher, false);
            } else if ("android.intent.action.SCREEN_ON".equals(intent.getAction())) {
                KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                // A screen that turns on while still locked is left for the later USER_PRESENT
                // broadcast, and a null KeyguardManager also leaves the watcher untouched.
                if (keyguardManager != null && !keyguardManager.inKeyguardRestrictedInputMode()) {
                    AvidStateWatcher.a(this.watcher, false);
                }
            }
        }
    }
}
