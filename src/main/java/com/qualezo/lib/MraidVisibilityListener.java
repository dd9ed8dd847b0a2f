/*
 * Forwards visibility changes from an MRAID web view to the bridge.
 */
package com.qualezo.lib;

import com.mopub.mraid.MraidBridge;

public class MraidVisibilityListener implements MraidBridge.MraidWebView.OnVisibilityChangedListener {
    public final MraidBridge bridge;

    public MraidVisibilityListener(MraidBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        // Changes are passed to bridge.d only when that field is non-null; otherwise they are
        // dropped.
        if (bridge.d != null) {
            bridge.d.onVisibilityChanged(isVisible);
        }
    }
}
