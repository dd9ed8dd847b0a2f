/*
 * Passes every intent given to handleIntent to the SmsMessageManager singleton's dispatchAction.
 * It logs creation and destruction under the "Txtr:sms" tag and names SmsTargetComponent in
 * targetClass.
 */
package com.qualezo.lib;

import android.content.Intent;

public class SmsService2 extends RequestSender 
{
    public static final Class targetClass;
    
    @Override
    public void handleIntent(final Intent intent) {
        SmsMessageManager.getInstance().dispatchAction(intent);
    }
    
    @Override
    public void onCreate() {
        Logger2.debug("Txtr:sms", "%s: onCreate()", this);
        super.onCreate();
    }
    
    @Override
    public void onDestroy() {
        Logger2.debug("Txtr:sms", "%s: onDestroy()", this);
        super.onDestroy();
    }
    
    static {
        targetClass = SmsTargetComponent.class;
    }
}
