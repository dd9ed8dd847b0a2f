/*
 * A shared camera shutter callback that does nothing; the private constructor makes INSTANCE the
 * way to get it.
 */
package com.qualezo.lib;

import android.hardware.Camera;

public final class SilentShutterCallback implements Camera.ShutterCallback {
    public static final SilentShutterCallback INSTANCE = new SilentShutterCallback();

    private SilentShutterCallback() {
    }

    @Override
    public final void onShutter() {
    }
}
