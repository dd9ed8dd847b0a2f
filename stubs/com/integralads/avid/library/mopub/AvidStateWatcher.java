// Stand-in for the Avid viewability SDK's AvidStateWatcher (com.mopub:libAvid-mopub is not served).
// It only remembers whether the screen is locked; no viewability data is reported anywhere.
package com.integralads.avid.library.mopub;

public class AvidStateWatcher {
    private boolean screenLocked;

    /** Records the lock state reported by the screen-state receiver. */
    public static void a(AvidStateWatcher watcher, boolean locked) {
        watcher.screenLocked = locked;
    }

    public final boolean isScreenLocked() {
        return screenLocked;
    }
}
