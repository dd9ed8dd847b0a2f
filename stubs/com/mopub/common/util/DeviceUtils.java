// Stand-in for com.mopub.common.util.DeviceUtils of the MoPub SDK (not served): only the disk cache
// sizing the app's native ad cache calls.
package com.mopub.common.util;

import android.os.StatFs;

import java.io.File;

public class DeviceUtils {
    public static final long MIN_DISK_CACHE_SIZE = 30L * 1024 * 1024;
    public static final long MAX_DISK_CACHE_SIZE = 100L * 1024 * 1024;

    /**
     * 2% of the space of the file system that holds {@code dir}, kept between 30 and 100 MB; 30 MB
     * when the file system can not be read.
     */
    public static long diskCacheSizeBytes(File dir) {
        long size = MIN_DISK_CACHE_SIZE;
        try {
            StatFs statFs = new StatFs(dir.getAbsolutePath());
            size = statFs.getBlockCountLong() * statFs.getBlockSizeLong() / 50;
        } catch (IllegalArgumentException e) {
            // The path is not on a readable file system: keep the minimum.
        }
        return Math.max(Math.min(size, MAX_DISK_CACHE_SIZE), MIN_DISK_CACHE_SIZE);
    }
}
