package com.qualezo.lib;

import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.VastManager;
import com.mopub.mobileads.VastVideoConfig;
import com.mopub.mobileads.VideoDownloader;

public class VastDownloadCallback implements VideoDownloader.a {

    public final VastManager manager;
    public final VastVideoConfig config;

    public VastDownloadCallback(VastManager manager, VastVideoConfig config) {
        this.manager = manager;
        this.config = config;
    }

    @Override
    public void onComplete(final boolean success) {
        // manager.a(config) is consulted only after a successful download. Either way the callback
        // fires exactly once, and null signals failure.
        if (success && manager.a(config)) {
            manager.a.onVastVideoConfigurationPrepared(config);
        } else {
            MoPubLog.log(MoPubLog.SdkLogEvent.CUSTOM, "Failed to download VAST video.");
            manager.a.onVastVideoConfigurationPrepared(null);
        }
    }
}
