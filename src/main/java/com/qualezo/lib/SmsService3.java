/*
 * Service that hands each received intent to the MmsTransactionManager singleton and logs its
 * creation and destruction under the Txtr:sms tag.
 */
package com.qualezo.lib;

import android.content.Intent;

public class SmsService3 extends BaseService {
    public static final Class serviceClass = SmsServiceImpl.class;
    
    public SmsService3() {
		super("5");
	}
    
	@Override
	public void handleIntent(Intent intent) {
        MmsTransactionManager.getInstance().dispatchAction(intent);
    }
	
	@Override
	public void onCreate() {
		Logger2.log("Txtr:sms", "%s: onCreate()", this);
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		Logger2.log("Txtr:sms", "%s: onDestroy()", this);
		super.onDestroy();
	}
    
}
