/*
 * Lazy singleton that writes IAB consent keys into the app's default SharedPreferences, using the
 * GDPR flag and persisted-id state from AdTracker and the stored account value.
 * saveConsentPreferences does its work once per instance, and later calls return at once.
 */
package com.qualezo.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.qualezo.lib.ui.main.App;
import com.smaato.soma.debug.Debugger;

public class ConsentManager extends BaseComponent {
    public static ConsentManager instance;
    public boolean initialized;

    public ConsentManager(Context context) {
        super(context);
        initialized = false;
    }

    /**
     * Synchronized so that concurrent first callers share one instance built on the application
     * context.
     */
    public synchronized static ConsentManager getInstance() {
        if (instance == null) {
            instance = new ConsentManager(App.app.appContext);
        }
        return instance;
    }

    public void saveConsentPreferences() {
        if (initialized) {
            return;
        }
        Debugger.enableCrashReporting = false;
        Debugger.setDebugMode(1);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean("IABConsent_CMPPresent", AdTracker.getInstance().hasPersistedId());
        String kl = AdTracker.getInstance().adSetup.gdprApplies ? "1" : "0";
        ed.putString("IABConsent_SubjectToGDPR", kl);
       // A consent string is written only when GDPR applies and an id is persisted; otherwise any
       // earlier string is removed so none is left stale.
       if (AdTracker.getInstance().adSetup.gdprApplies && AdTracker.getInstance().hasPersistedId()) {
           ConsentStringEncoder consentString = new ConsentStringEncoder();
           consentString.version = 82;
           consentString.setConsent(AppPreferences.getInstance().accountPref.get());
            ed.putString("IABConsent_ConsentString", consentString.getConsentString());
       } else {
           ed.remove("IABConsent_ConsentString");
       }
       ed.apply();
        // Set only after the edits are queued, so an exception earlier leaves it false and the
        // next call tries again.
        initialized = true;
    }
}
