// Stand-in for the MoPub SDK's VastVideoViewController (the served MoPub SDK is not used). It lays
// out the VAST player's views and keeps the playback state that its listeners read and set; no ad
// is served, so nothing starts it with a video.
package com.mopub.mobileads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mopub.common.ExternalViewabilitySessionManager;

public class VastVideoViewController {
    /** The activity hosting the player: told when the player is done. */
    public interface BaseVideoViewControllerListener {
        void onFinish();
    }

    private final Context context;
    private final BaseVideoViewControllerListener baseVideoViewControllerListener;
    private final FrameLayout layout;

    public final VastVideoConfig vastVideoConfig;
    public final VastVideoView videoView;
    public final ExternalViewabilitySessionManager externalViewabilitySessionManager;
    public final ImageView blurredLastVideoFrameImageView;
    public final VastVideoProgressBarWidget progressBarWidget;
    public final VastVideoRadialCountdownWidget radialCountdownWidget;
    /** The companion ad after the video; null when the ad has none. */
    public VastCompanionAdConfig companionAdConfig;
    public boolean hasSocialActions;
    /** The video's length in milliseconds, once prepared. */
    public int videoDuration;
    /** From when on the video may be closed, in milliseconds. */
    public int showCloseButtonDelay;
    public boolean isCalibrationDone;
    public boolean isComplete;
    public boolean isClosing;

    public VastVideoViewController(Context context, VastVideoConfig vastVideoConfig,
                                   BaseVideoViewControllerListener baseVideoViewControllerListener) {
        this.context = context;
        this.vastVideoConfig = vastVideoConfig;
        this.baseVideoViewControllerListener = baseVideoViewControllerListener;
        externalViewabilitySessionManager = new ExternalViewabilitySessionManager(context);
        videoView = new VastVideoView(context);
        blurredLastVideoFrameImageView = new ImageView(context);
        blurredLastVideoFrameImageView.setVisibility(View.INVISIBLE);
        progressBarWidget = new VastVideoProgressBarWidget(context);
        progressBarWidget.setVisibility(View.INVISIBLE);
        radialCountdownWidget = new VastVideoRadialCountdownWidget(context);
        radialCountdownWidget.setVisibility(View.INVISIBLE);
        layout = new FrameLayout(context);
        layout.addView(videoView);
        layout.addView(blurredLastVideoFrameImageView);
        layout.addView(progressBarWidget);
        layout.addView(radialCountdownWidget);
    }

    public View getLayout() {
        return layout;
    }

    public Context getContext() {
        return context;
    }

    public BaseVideoViewControllerListener getBaseVideoViewControllerListener() {
        return baseVideoViewControllerListener;
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public int getDuration() {
        return videoView.getDuration();
    }

    public String getNetworkMediaFileUrl() {
        return vastVideoConfig.getNetworkMediaFileUrl();
    }
}
