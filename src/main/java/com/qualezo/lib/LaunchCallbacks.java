package com.qualezo.lib;

/** Told when a screen this launcher started has come up, and when it finished. */
public interface LaunchCallbacks {
    void onLaunched();

    void onFinished();
}
