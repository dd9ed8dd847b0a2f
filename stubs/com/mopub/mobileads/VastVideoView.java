// Stand-in for the MoPub SDK's VastVideoView (the served MoPub SDK is not used).
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;
import android.widget.VideoView;

/** The VAST video player's view. */
public class VastVideoView extends VideoView {
    public VastVideoView(Context context) {
        super(context);
    }

    /**
     * Shows the video's last frame in the image view, for the end of the video; nothing when the
     * file has no frame to read.
     */
    public void prepareBlurredLastVideoFrame(ImageView blurredLastVideoFrameImageView, String diskMediaFileUrl) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(diskMediaFileUrl);
            Bitmap frame = retriever.getFrameAtTime(getDuration() * 1000L, MediaMetadataRetriever.OPTION_CLOSEST);
            if (frame != null) {
                blurredLastVideoFrameImageView.setImageBitmap(frame);
            }
        } catch (RuntimeException e) {
            blurredLastVideoFrameImageView.setImageDrawable(null);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // already released
            }
        }
    }
}
