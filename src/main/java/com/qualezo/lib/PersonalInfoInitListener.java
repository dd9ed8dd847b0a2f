/*
 * Runs when the SDK finishes initializing. It logs, reads the advertising info and calls the
 * static PersonalInfoManager.a with several manager fields, gdprApplies() and the do-not-track
 * flag. When that returns true, the manager's a() is called. Otherwise, if h is set, its
 * onInitializationFinished runs and h is cleared so it cannot run again from here. An app open is
 * reported on both paths.
 */
package com.qualezo.lib;

import com.mopub.common.ClientMetadata;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.privacy.AdvertisingId;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.MoPubConversionTracker;

public class PersonalInfoInitListener implements SdkInitializationListener {
    public final PersonalInfoManager personalInfoManager;

    public PersonalInfoInitListener(PersonalInfoManager personalInfoManager) {
        this.personalInfoManager = personalInfoManager;
    }

    @Override
    public void onInitializationFinished() {
        MoPubLog.log(MoPubLog.ConsentLogEvent.CUSTOM, "MoPubIdentifier initialized.");
        AdvertisingId adId = ClientMetadata.getInstance(this.personalInfoManager.a).getMoPubIdentifier().getAdvertisingInfo();
        PersonalInfoManager personalInfoManager = this.personalInfoManager;
        boolean syncPending = personalInfoManager.l;
        Boolean gdprApplies = this.personalInfoManager.gdprApplies();
        PersonalInfoManager personalInfoManager2 = this.personalInfoManager;
        // The third argument is always false here, and the last comes from the advertising info
        // read above.
        if (PersonalInfoManager.a(syncPending, gdprApplies, false, personalInfoManager2.j, personalInfoManager2.i, personalInfoManager2.c.k(), adId.isDoNotTrack())) {
            this.personalInfoManager.a();
        } else if (this.personalInfoManager.h != null) {
            this.personalInfoManager.h.onInitializationFinished();
            this.personalInfoManager.h = null;
        }
        new MoPubConversionTracker(this.personalInfoManager.a).reportAppOpen(true);
    }
}
