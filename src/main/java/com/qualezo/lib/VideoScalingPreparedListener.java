/*
 * Once a MediaPlayer is prepared, sets its scaling mode to scale-to-fit; the controller passed in
 * is not kept.
 */
package com.qualezo.lib;

import android.media.MediaPlayer;

import com.mopub.mraid.MraidVideoViewController;

public class VideoScalingPreparedListener implements MediaPlayer.OnPreparedListener {
   public VideoScalingPreparedListener(MraidVideoViewController controller) {
   }

   public void onPrepared(MediaPlayer player) {
      player.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
   }
}
