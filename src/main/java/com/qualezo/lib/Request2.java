package com.qualezo.lib;

import android.net.Uri;

/**
 * What an image load asks for: the image's URI, the network policy flags for fetching it, and an
 * optional size to scale it down to (0 = keep the decoded size).
 */
public final class Request2 {
    public final Uri uri;
    public final int networkPolicy;
    public final int targetWidth;
    public final int targetHeight;

    public Request2(Uri uri, int networkPolicy, int targetWidth, int targetHeight) {
        if (uri == null) {
            throw new IllegalArgumentException("Image URI may not be null.");
        }
        this.uri = uri;
        this.networkPolicy = networkPolicy;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }

    public Request2(Uri uri) {
        this(uri, 0, 0, 0);
    }

    public boolean hasSize() {
        return targetWidth != 0 || targetHeight != 0;
    }

    /** A short text for logs, e.g. "[R] file:///a.jpg". */
    public String describe() {
        return "[R] " + uri + (hasSize() ? " resize(" + targetWidth + "," + targetHeight + ")" : "");
    }

    @Override
    public String toString() {
        return describe();
    }
}
