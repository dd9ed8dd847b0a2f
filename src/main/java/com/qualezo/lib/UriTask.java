/*
 * Attachment2 subclass whose setListener ignores the given ImageLimits and only creates a loader
 * for the uri; accept does nothing and isSupported always returns false.
 */
package com.qualezo.lib;

import android.content.Context;
import android.net.Uri;

public class UriTask extends Attachment2 {

    public UriTask(Context context, Uri uri, String mimeType) {
        super(context, uri, mimeType);
    }

    @Override
    public void setListener(ImageLimits imageLimits) {
        loader = createLoader(uri);
    }

    @Override
    public void accept(Size size) {

    }

    @Override
    public boolean isSupported() {
        return false;
    }
}
