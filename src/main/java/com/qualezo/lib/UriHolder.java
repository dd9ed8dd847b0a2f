/*
 * Keeps the string form of a Uri per thread, set through setUri.
 */
package com.qualezo.lib;

import android.net.Uri;

public class UriHolder {
    public static ThreadLocal<String> currentUri = new ThreadLocal<String>();

    public static void setUri(Uri uri) {
        currentUri.set(uri.toString());
    }

}
