/*
 * Persists the latest telephony service state from incoming intents in a shared preference, and
 * answers whether that stored state is in service. A single instance is created by init and
 * fetched through getInstance.
 */
package com.qualezo.lib;

import android.content.Context;
import android.content.Intent;
import android.telephony.ServiceState;

/**
 * Keeps the last service state reported by service state intents in the preferences.
 */
public class ServiceStateReceiver extends BaseComponent {

	public static void init(Context context) {
        instance = new ServiceStateReceiver(context);
	}

    public static ServiceStateReceiver instance;

    public static synchronized ServiceStateReceiver getInstance() {
        return instance;
    }

	public synchronized boolean isInService() {
        return AppPreferences.getInstance().serviceStatePref.get() == ServiceState.STATE_IN_SERVICE;
	}

	/**
	 * Prefers the "state" extra and falls back to "voiceRegState". A value of -1 is stored when
	 * neither extra is present.
	 */
	public synchronized boolean handleStateIntent(Intent intent) {
        FontSizeValue serviceStatePref = AppPreferences.getInstance().serviceStatePref;
        int oldState = serviceStatePref.get();
		int state;
		if (intent.hasExtra("state"))
			state = intent.getIntExtra("state", -1);
		else
			state = intent.getIntExtra("voiceRegState", -1);
		serviceStatePref.set(state);

		// True only when the stored value changed. For example, a stored STATE_IN_SERVICE followed
		// by an identical intent returns false.
		return oldState != state;
	}

	public void clear() {

	}

    public ServiceStateReceiver(Context context) {
        super(context);
    }
}
