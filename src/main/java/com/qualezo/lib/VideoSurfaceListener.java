/*
 * Couples a MoPubVideoNativeAd's playback to a TextureView surface. When the surface appears, the
 * object obtained through j(ad) gets the ad as its listener, audio focus listener and progress
 * listener, plus the texture view taken from k(ad). When the surface is destroyed, that object is
 * released and the ad is set to VideoState.PAUSED.
 */
package com.qualezo.lib;

import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.SHOW_SUCCESS;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.mopub.common.logging.MoPubLog;
import com.mopub.nativeads.MoPubCustomEventVideoNative;
import com.mopub.nativeads.MoPubCustomEventVideoNative.MoPubVideoNativeAd;
import com.mopub.nativeads.MoPubCustomEventVideoNative.MoPubVideoNativeAd.VideoState;

public class VideoSurfaceListener implements TextureView.SurfaceTextureListener
{
    public final MoPubVideoNativeAd ad;

    public VideoSurfaceListener(MoPubVideoNativeAd ad) {
        this.ad = ad;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        MoPubVideoNativeAd.j(this.ad).setListener(this.ad);
        MoPubVideoNativeAd.j(this.ad).setOnAudioFocusChangeListener(this.ad);
        MoPubVideoNativeAd.j(this.ad).setProgressListener(this.ad);
        MoPubVideoNativeAd.j(this.ad).setTextureView(MoPubVideoNativeAd.k(this.ad).getTextureView());
        MoPubVideoNativeAd.k(this.ad).resetProgress();
        final long duration = MoPubVideoNativeAd.j(this.ad).getDuration();
        final long currentPosition = MoPubVideoNativeAd.j(this.ad).getCurrentPosition();
        // Two cases pass: l(ad) equal to 4, or a known duration with under 750 ms left; for
        // example, duration 10000 and position 9400 leave 600, so d(ad, true) runs, while a
        // duration of 0 skips the time test.
        if (MoPubVideoNativeAd.l(this.ad) == 4 || (duration > 0L && duration - currentPosition < 750L)) {
            MoPubVideoNativeAd.d(this.ad, true);
        }
        if (MoPubVideoNativeAd.m(this.ad)) {
            // e(ad, false) runs before prepare, the opposite of the e(ad, true) call in
            // onSurfaceTextureDestroyed.
            MoPubVideoNativeAd.e(this.ad, false);
            MoPubVideoNativeAd.j(this.ad).prepare(this.ad);
        }
        MoPubVideoNativeAd.b(this.ad, true);
        MoPubVideoNativeAd.b(this.ad);
        if (MoPubVideoNativeAd.c(this.ad) == VideoState.PLAYING || MoPubVideoNativeAd.c(this.ad) == VideoState.PLAYING_MUTED) {
            MoPubLog.log(SHOW_SUCCESS, MoPubCustomEventVideoNative.ADAPTER_NAME);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        MoPubVideoNativeAd.e(this.ad, true);
        MoPubVideoNativeAd.j(this.ad).release(this.ad);
        this.ad.a(VideoState.PAUSED);
        // Returning true tells TextureView that the SurfaceTexture may now be released, after the
        // release call and the PAUSED state have been applied.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
