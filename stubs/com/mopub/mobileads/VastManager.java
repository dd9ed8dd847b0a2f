// Stand-in for the MoPub SDK's VastManager (the served MoPub SDK is not used). No video is
// downloaded: a config finds its video only where a file of it is already cached.
package com.mopub.mobileads;

import java.io.File;

public class VastManager {
    /** Told once the video of a VAST config is ready, or null when it is not. */
    public interface VastManagerListener {
        void onVastVideoConfigurationPrepared(VastVideoConfig vastVideoConfig);
    }

    public final VastManagerListener listener;
    public final File cacheDir;

    public VastManager(VastManagerListener listener, File cacheDir) {
        this.listener = listener;
        this.cacheDir = cacheDir;
    }

    /** Points the config at the cached file of its video; false when there is none. */
    public boolean updateDiskMediaFileUrl(VastVideoConfig vastVideoConfig) {
        String networkUrl = vastVideoConfig.getNetworkMediaFileUrl();
        if (networkUrl == null) {
            return false;
        }
        File file = new File(cacheDir, String.valueOf(networkUrl.hashCode()));
        if (!file.exists()) {
            return false;
        }
        vastVideoConfig.setDiskMediaFileUrl(file.getAbsolutePath());
        return true;
    }
}
