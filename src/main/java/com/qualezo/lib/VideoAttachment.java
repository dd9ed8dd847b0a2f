/*
 * Builds the loader lazily on the first setListener call, ignoring the limits, and makes the
 * thumbnail in accept from one video frame shrunk to fit the requested size.
 */
package com.qualezo.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

/**
 * A video attached as it is (no re-encoding): its thumbnail is a frame of the video, and the
 * original content is sent.
 */
public class VideoAttachment extends Attachment2 {

    public VideoAttachment(Context context, Uri uri, String mimeType) {
        super(context, uri, mimeType);
    }

    @Override
    public void setListener(ImageLimits limits) {
        if (loader == null) {
            loader = createLoader(uri);
        }
    }

    @Override
    public void accept(Size size) {
        // With no frame the thumbnail keeps whatever value it had.
        Bitmap frame = ContentImageLoader.getVideoFrame(context, uri);
        if (frame != null) {
            // Scale never exceeds 1, so small frames are not enlarged; a 1920x1080 frame into
            // 480x480 gives min(1, 0.25, 0.444) = 0.25, so 480x270.
            float scale = Math.min(1f, Math.min(size.width / (float) frame.getWidth(), size.height / (float) frame.getHeight()));
            Bitmap scaled = Bitmap.createScaledBitmap(frame, Math.max(1, Math.round(frame.getWidth() * scale)),
                    Math.max(1, Math.round(frame.getHeight() * scale)), true);
            thumbnail = new BitmapDrawable(context.getResources(), scaled);
        }
    }

    @Override
    public boolean isSupported() {
        return true;
    }
}
