/*
 * ThumbnailSource over a raw resource of the app, addressed by resource id. openStream hands the
 * caller an open stream, or null when the resource is missing. getLength opens its own stream,
 * counts its bytes and closes it, so each length query reads the whole resource.
 */
package com.qualezo.lib;

import android.content.res.Resources;

import com.qualezo.lib.ui.main.App;

import java.io.InputStream;

public class RawResourceSource implements ThumbnailSource {
    public int resId;

    public RawResourceSource(int i) {
        this.resId = i;
    }

    public InputStream openStream() {
        try {
            return App.app.getResources().openRawResource(this.resId);
        } catch (Resources.NotFoundException unused) {
            return null;
        }
    }

    public long getLength() {
        InputStream inputStream;
        try {
            inputStream = App.app.getResources().openRawResource(this.resId);
        } catch (Resources.NotFoundException unused) {
            inputStream = null;
        }
        try {
            return StreamUtil.countBytes(inputStream);
        } finally {
            // Runs even when counting throws, so the stream is not left open.
            StreamUtils.closeQuietly(inputStream);
        }
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        StringBuilders.appendHeader(this, sb, "[resource=");
        sb.append(Logger2.getResourceName(App.app.appContext, this.resId));
        sb.append("]");
        return sb.toString();
    }
}
