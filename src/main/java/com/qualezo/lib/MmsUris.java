package com.qualezo.lib;

import android.net.Uri;

/**
 * URIs of the system MMS provider.
 */
public final class MmsUris {
    public static final Uri contentUri = Uri.parse("content://mms");

    private MmsUris() {
    }
}
