/*
 * Shows one message's media in a panel: an animated image view for images and GIFs, or a player
 * view for video, with a protected-content notice for video that is not available. onViewCreated
 * must run first; it finds the child views, registers on the app bus and posts a MediaLoader, with
 * this view as its callback, for messageId to the database handler. bindMessage stores the
 * message, fills the matching view and hides the spinner. The playing flag drives GIF animation
 * and pausing of the player. A full-screen open event for this message at position 0 loads the
 * video into the player, set to play once prepared; release undoes the player, image and bus
 * setup.
 */
package com.qualezo.lib;

import android.view.View;
import android.widget.ProgressBar;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.AnimatedImageView;
import com.qualezo.lib.ui.common.base.BaseTextView;
import com.qualezo.lib.ui.convo.gallery.MediaPlayerView;
import com.qualezo.lib.ui.main.App;
import com.qualezo.lib.util.ViewUtil;

public class MediaMessageView extends PanelPresenter
        implements AnimatedImageView.AnimationListener, MediaLoader.Callback {

    public BaseTextView stageFrightText;
    public AnimatedImageView imageView;
    public MediaPlayerView playerView;
    public ProgressBar progressBar;
    public boolean playing;
    public long messageId;
    public MediaPreview currentMessage;
    public ImageViewAnimator animation;

    public MediaMessageView(PanelContext panelContext, boolean playing, long messageId) {
        super(panelContext);
        this.playing = playing;
        this.messageId = messageId;
    }

    /**
     * Applies the flag to both outputs: GIF animation follows it, and a running video is paused
     * when it turns false.
     */
    public void setPlaying(boolean playing) {
        this.playing = playing;
        updateAnimation();
        stopPlayer();
    }

    @Override
    public void stopAnimation() {
        animation.reset();
    }

    @Override
    public void bindMessage(MediaPreview message) {
        // Runs even for a null message, so the previous image client and playback are cleared
        // before any rebinding.
        resetView();
        // With no message or attachment, currentMessage keeps its earlier value and only the
        // spinner is hidden.
        if (message != null && message.attachData != null) {
            currentMessage = message;
            if (message.attachData.isImage()) {
                if (message.bitmap != null) {
                    imageView.setImageBitmap(message.bitmap);
                } else {
                    imageView.setImageDrawable(null);
                }
                // Reuses the animator while it still has a target; otherwise a new one is made for
                // imageView.
                if (animation != null && animation.getTarget() != null) {
                    animation.reset();
                } else {
                    animation = new ImageViewAnimator(imageView);
                }
                if (message.attachData.isGif()) {
                    imageView.setAnimationSpec(new GifAnimationSpec(message.attachData.data, ViewUtil.getScreenSize(getContext())));
                    // Called after the spec is set so the GIF starts or stops according to
                    // playing.
                    updateAnimation();
                }
            } else if (message.attachData.isVideo()) {
                AttachmentData data = message.attachData;
                // Available video is loaded and counted as seen; otherwise only a play button
                // shows, and a click opens the full-screen viewer at position 0 for this message.
                if (message.isAvailable()) {
                    playerView.setVideoInputStream((UriProvider) data.data);
                    markAsSeen(data);
                } else {
                    playerView.showPlayButton();
                    playerView.setClickListener(v -> FullScreenViewer.open(getActivity(), messageId, 0));
                }
            }
            updateVisibility();
        }
        progressBar.setVisibility(View.GONE);
    }

    public void onViewCreated(ViewWrapper view) {
        this.view = view;
        imageView = (AnimatedImageView) view.findViewById(R.id.imageView);
        stageFrightText = (BaseTextView) view.findViewById(R.id.stageFrightProtected);
        progressBar = (ProgressBar) view.findViewById(R.id.progressCircle);
        playerView = (MediaPlayerView) view.findViewById(R.id.mediaPlayerView);
        // Registration is what lets onEventMainThread receive full-screen open events; release
        // unregisters.
        App.getBus().register(this, false, 0);
        MessageDatabase db = MessageDatabase.getInstance();
        MediaLoader loader = new MediaLoader(this, ViewUtil.getScreenSize(getContext()));
        // The load runs wherever the database handler runs it, with messageId as its parameter.
        ParamRunnable task = new ParamRunnable<>(loader, messageId);
        db.handler.post(task);
    }

    public boolean hasPlayableMedia() {
        return currentMessage != null && currentMessage.isAvailable();
    }

    public void onEventMainThread(FullScreenViewer.OpenFullScreenEvent event) {
        // currentMessage is dereferenced without a check, so bindMessage must already have set it.
        if (event.position == 0 && event.messageId == messageId) {
            markAsSeen(currentMessage.attachData);
            // Play-when-prepared is set before the stream is given, and the click listener is
            // cleared so the play button no longer reopens the viewer.
            playerView.setPlayWhenPrepared(true);
            playerView.setVideoInputStream((UriProvider) currentMessage.attachData.data);
            playerView.setClickListener(null);
            updateVisibility();
        }
    }

    public final void updateVisibility() {
        // Requires currentMessage; image view and player are shown exclusively, and the notice
        // only for unavailable non-image media.
        boolean isImage = currentMessage.attachData.isImage();
        imageView.setViewVisible(isImage);
        playerView.setViewVisible(!isImage);
        stageFrightText.setViewVisible(
                !isImage && !currentMessage.isAvailable());
    }

    public final void resetView() {
        imageView.setClient(null);
        imageView.stopPlayback();
    }

    public void release() {
        if (playerView != null) {
            playerView.releasePlayer();
        }
        imageView.setClient(null);
        imageView.stopPlayback();
        App.getBus().unregister(this);
    }

    @Override
    public String toString() {
        return super.toString() + "[msgId=" + messageId + "]";
    }

    public void updateAnimation() {
        // Turns animation off whenever playing is false, but on only if the image view reports it
        // can animate; e.g. playing true with a still image leaves it untouched.
        if (!playing || imageView.canAnimate())
            imageView.setAnimation(playing);
    }

    public void stopPlayer() {
        if (!playing && playerView.isPlaying()) {
            playerView.pauseWithControls();
        }
    }

    public final void markAsSeen(AttachmentData data) {
        // Status 1 moves to 2 in memory and in the database; any other status is left alone, so
        // repeated calls write at most once.
        if (data.status == 1) {
            data.status = 2;
            MessageDatabase.getInstance().setUnreadState(data.attachId, data.status);
        }
    }

}
