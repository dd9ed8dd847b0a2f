package com.qualezo.lib;

/** Callback of the ad-session Registry: screen state changes and the end of its last session. */
public interface Listener3 extends AppStateListener {
    void onSessionEnded(Registry registry);
}
