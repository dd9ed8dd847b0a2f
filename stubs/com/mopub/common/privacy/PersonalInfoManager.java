// Stand-in for the MoPub SDK's PersonalInfoManager (the served MoPub SDK is not used). MoPub's
// consent server is not part of this build: a sync request records the current id and time and then
// reports initialisation as finished, as a completed sync would.
package com.mopub.common.privacy;

import android.content.Context;
import android.os.SystemClock;
import com.mopub.common.ClientMetadata;
import com.mopub.common.SdkInitializationListener;

public class PersonalInfoManager {
    /** Shortest time between two consent syncs, in milliseconds. */
    public static final long DEFAULT_SYNC_DELAY_MS = 5 * 60 * 1000L;

    public final Context a;
    public final PersonalInfoData c;
    /** Told once when initialisation has finished; cleared after that. */
    public SdkInitializationListener h;
    /** Time between syncs, in milliseconds. */
    public long i = DEFAULT_SYNC_DELAY_MS;
    /** Uptime of the last sync request, or null before the first. */
    public Long j;
    /** A sync request is under way. */
    public boolean l;

    public PersonalInfoManager(Context context, SdkInitializationListener listener) {
        a = context.getApplicationContext();
        c = new PersonalInfoData(a);
        h = listener;
    }

    public Boolean gdprApplies() {
        return c.getGdprApplies();
    }

    /**
     * Whether a consent sync should be made now: never while one is under way or while it is
     * unknown whether GDPR applies; always when forced; otherwise when none was made yet, the id
     * changed since the last one, or the sync delay has passed.
     */
    public static boolean a(boolean syncInFlight, Boolean gdprApplies, boolean force, Long lastSyncUptimeMs,
            long syncDelayMs, String lastUdid, boolean doNotTrack) {
        if (syncInFlight || gdprApplies == null) {
            return false;
        }
        if (force) {
            return true;
        }
        if (lastSyncUptimeMs == null || lastUdid == null) {
            return true;
        }
        if (!doNotTrack && lastUdid.isEmpty()) {
            return true;
        }
        return SystemClock.uptimeMillis() - lastSyncUptimeMs > syncDelayMs;
    }

    /** Makes a consent sync: records the id and the time, then tells the waiting listener once. */
    public void a() {
        l = true;
        j = SystemClock.uptimeMillis();
        AdvertisingId adId = ClientMetadata.getInstance(a).getMoPubIdentifier().getAdvertisingInfo();
        c.setUdid(adId.advertisingId);
        l = false;
        if (h != null) {
            SdkInitializationListener listener = h;
            h = null;
            listener.onInitializationFinished();
        }
    }
}
