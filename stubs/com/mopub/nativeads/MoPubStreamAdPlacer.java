// Stand-in for the MoPub SDK's MoPubStreamAdPlacer (the served MoPub SDK is not used). No ad is
// ever placed: every position is an item of the original list.
package com.mopub.nativeads;

public class MoPubStreamAdPlacer {
    private boolean refreshPending;
    private int refreshes;

    public boolean isAd(int position) {
        return false;
    }

    public int getOriginalPosition(int position) {
        return position;
    }

    /** Whether a refresh was requested. */
    public static boolean a(MoPubStreamAdPlacer placer) {
        return placer.refreshPending;
    }

    public static void a(MoPubStreamAdPlacer placer, boolean pending) {
        placer.refreshPending = pending;
    }

    /** Re-places ads; with no ads there is nothing to place, so only the count changes. */
    public static void b(MoPubStreamAdPlacer placer) {
        placer.refreshes++;
    }

    public void requestRefresh() {
        refreshPending = true;
    }
}
