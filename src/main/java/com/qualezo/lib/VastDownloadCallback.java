/*
 * Download listener that forwards the outcome for one VastVideoConfig to the VastManager's
 * listener. It passes the config when it is usable, and null after logging a failure.
 */
package com.qualezo.lib;

import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.VastManager;
import com.mopub.mobileads.VastVideoConfig;
import com.mopub.mobileads.VideoDownloader;

public class VastDownloadCallback implements VideoDownloader.VideoDownloaderListener {

    /**
     * Fixed at construction, so each instance reports for exactly one manager and config.
     */
    public final VastManager manager;
    public final VastVideoConfig config;

    public VastDownloadCallback(VastManager manager, VastVideoConfig config) {
        this.manager = manager;
        this.config = config;
    }

    @Override
    public void onComplete(final boolean success) {
        // manager.updateDiskMediaFileUrl(config) is consulted only after a successful download.
        // Either way the callback fires exactly once, and null signals failure.
        if (success && manager.updateDiskMediaFileUrl(config)) {
            manager.listener.onVastVideoConfigurationPrepared(config);
        } else {
            MoPubLog.log(MoPubLog.SdkLogEvent.CUSTOM, "Failed to download VAST video.");
            manager.listener.onVastVideoConfigurationPrepared(null);
        }
    }
}
