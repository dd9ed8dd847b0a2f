// Stand-in for the MoPub SDK's VideoDownloader (the served MoPub SDK is not used).
package com.mopub.mobileads;

public class VideoDownloader {
    /** Told once whether the video reached the disk cache. */
    public interface VideoDownloaderListener {
        void onComplete(boolean success);
    }
}
