package com.qualezo.lib;

import android.net.Uri;

/**
 * Single-method contract that reports whether an implementation handles a given Uri.
 */
public interface UriInterceptor {

    boolean handlesUri(Uri uri);
}
