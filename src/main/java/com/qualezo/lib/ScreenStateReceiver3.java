/*
 * Maps screen broadcasts onto the monitor's enabled flag: SCREEN_OFF sets it true and USER_PRESENT
 * sets it false. SCREEN_ON sets it false only when the keyguard is not restricting input. Null
 * intents and other actions are ignored.
 */
package com.qualezo.lib;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenStateReceiver3 extends BroadcastReceiver {
   public final NetworkStateMonitor listener;

   public ScreenStateReceiver3(NetworkStateMonitor listener) {
      this.listener = listener;
   }

   public void onReceive(Context context, Intent intent) {
      if(intent != null) {
         if("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
            NetworkStateMonitor.setEnabled(this.listener, true);
         } else if("android.intent.action.USER_PRESENT".equals(intent.getAction())) {
            NetworkStateMonitor.setEnabled(this.listener, false);
         } else if("android.intent.action.SCREEN_ON".equals(intent.getAction())) {
            KeyguardManager keyguard;
            // If the screen turns on while the device is still locked, the flag stays set until
            // USER_PRESENT arrives; a missing KeyguardManager also leaves it unchanged.
            if((keyguard = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE)) != null && !keyguard.inKeyguardRestrictedInputMode()) {
               NetworkStateMonitor.setEnabled(this.listener, false);
            }

         }
      }
   }
}
