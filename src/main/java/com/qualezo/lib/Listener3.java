package com.qualezo.lib;

/**
 * The {@link Registry}'s callback: told when the ad sessions it holds have ended.
 */
public interface Listener3 {
    void onSessionEnded(Registry registry);
}
