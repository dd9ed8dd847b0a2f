// Stand-in for the MoPub SDK's MoPubRewardedVideoManager (the served MoPub SDK is not used). Holds
// the state the project's rewarded-video callbacks work on; no video is ever loaded.
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.mopub.network.AdLoader;
import com.qualezo.lib.RewardedAdStore;
import java.util.HashMap;
import java.util.Map;

public class MoPubRewardedVideoManager {
    /** Callback bound to one custom event class and ad unit. */
    public abstract static class a {
        public final Class customEventClass;
        public final String moPubId;

        public a(Class customEventClass, String moPubId) {
            this.customEventClass = customEventClass;
            this.moPubId = moPubId;
        }

        public abstract void a(String moPubId);
    }

    /** Ad loaders by ad unit, and click counts. */
    public static class Loaders {
        public final Map<String, AdLoader> a = new HashMap<>();
        public final Map<String, Integer> clicks = new HashMap<>();

        /** Counts a click on the ad unit; no tracking server is reachable. */
        public void a(String adUnitId, Context context) {
            Integer n = clicks.get(adUnitId);
            clicks.put(adUnitId, n == null ? 1 : n + 1);
        }

        /** The ad unit's ad was closed: its loader is done. */
        public void d(String adUnitId) {
            a.remove(adUnitId);
        }
    }

    /** The manager, once init has run. */
    public static MoPubRewardedVideoManager a;

    public final Context e;
    public final RewardedAdStore f = new RewardedAdStore();
    public MoPubRewardedVideoListener g;
    public final Handler j = new Handler(Looper.getMainLooper());
    public final Map<String, Runnable> k = new HashMap<>();
    public final Loaders l = new Loaders();

    private MoPubRewardedVideoManager(Context context) {
        this.e = context;
    }

    public static synchronized void init(Context context) {
        if (a == null) {
            a = new MoPubRewardedVideoManager(context.getApplicationContext());
        }
    }

    public static void setRewardedVideoListener(MoPubRewardedVideoListener listener) {
        if (a != null) {
            a.g = listener;
        }
    }

    /** Reports a load failure of the ad unit to the listener. */
    public void a(String adUnitId, MoPubErrorCode errorCode) {
        l.d(adUnitId);
        if (g != null) {
            g.onRewardedVideoLoadFailure(adUnitId, errorCode);
        }
    }
}
