// Stand-in for the MoPub SDK's NativeVideoController (the served MoPub SDK is not used; see
// packages.md). Keeps the playback state; no video is played because no ad is served.
package com.mopub.nativeads;

import android.app.Activity;
import android.content.Context;

public class NativeVideoController {
    private final Context context;
    private boolean playWhenReady;
    private long position;
    private int ctaClicks;

    public NativeVideoController(Context context) {
        this.context = context;
    }

    /** The controller's context. */
    public static Context a(NativeVideoController controller) {
        return controller.context;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void seekTo(long ms) {
        position = ms;
    }

    public long getCurrentPosition() {
        return position;
    }

    /** Counts the click; with no ad there is no landing page to open. */
    public void handleCtaClick(Activity activity) {
        ctaClicks++;
    }

    public int getCtaClicks() {
        return ctaClicks;
    }
}
