package com.qualezo.lib;

/** Hears whether the user can currently see the app's screens (screen on and unlocked). */
public interface AppStateListener {
    /** active is false while the screen is off or locked. */
    void onScreenStateChanged(boolean active);
}
