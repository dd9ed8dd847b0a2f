/*
 * Chooses one track from a group once, at construction, by comparing each format's bitrate with
 * the bandwidth estimate scaled by bandwidthFraction. The nested factory fills in fixed defaults
 * and builds one selection per group, using the meter it is handed unless it holds its own.
 * getSelectedIndex then keeps returning that first choice.
 */
package com.qualezo.lib;

import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public class AdaptiveTrackSelection extends BaseTrackSelection {
    public final BandwidthMeter bandwidthMeter;
    public final float bandwidthFraction;

    /**
     * Index into formats, fixed by the constructor's scan; nothing in this class changes it
     * afterwards.
     */
    public int selectedIndex;
    public float playbackSpeed = 1;

    public AdaptiveTrackSelection(TrackGroup group, int[] tracks, BandwidthMeter bandwidthMeter, long minDurationForQualityIncreaseMs, long maxDurationForQualityDecreaseMs, long minDurationToRetainAfterDiscardMs, float bandwidthFraction, float reducedBandwidthFraction, long minTimeBetweenBufferReevaluationMs, DefaultHolder clock) {
        super(group, tracks);
        this.bandwidthMeter = bandwidthMeter;
        this.bandwidthFraction = bandwidthFraction;

        // The estimate is scaled by bandwidthFraction; 2,000,000 bps at 0.75 gives 1,500,000. The
        // meter must be a DefaultBandwidthMeter, or the cast throws.
        long effectiveBitrate = (long) (((DefaultBandwidthMeter) bandwidthMeter).getBitrateEstimate() * bandwidthFraction);
        int lowestBitrateIndex = 0;
        // Takes the first index, in formats order, whose rounded bitrate fits the effective
        // bitrate; if none fits, the scan ends on the last index. Example: effective 1,500,000
        // with formats at 3,000,000, 1,200,000 and 600,000 selects index 1; with length 0 the
        // index stays 0. playbackSpeed is still its initial 1 here, because field initializers run
        // before this part of the constructor body.
        for (int i = 0; i < length; i++) {
            if (Math.round(formats[i].bitrate * playbackSpeed) <= effectiveBitrate) {
                lowestBitrateIndex = i;
                break;
            }
            else
                lowestBitrateIndex = i;
        }
        selectedIndex = lowestBitrateIndex;
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        // Only stores the speed; the selected index is not recomputed from it.
        playbackSpeed = speed;
    }

    @Override
    public void enable() {
    }

    @Override
    public int getSelectedIndex() {
        return selectedIndex;
    }

    public static final class AdaptiveTrackSelectionFactory implements Scalable.Callback {
        public final int minDurationMs;
        public final int maxDurationMs;
        public final int minDurationForQualityIncreaseMs;
        public final float reducedBandwidthFraction;
        public final float bandwidthFraction;
        public final DefaultHolder clock;
        public final long minSwitchIntervalMs;
        public final BandwidthMeter bandwidthMeter;

        public AdaptiveTrackSelectionFactory() {
            // Null means createTrackSelection uses the meter passed to it.
            this.bandwidthMeter = null;
            this.minDurationMs = 10_000;
            this.maxDurationMs = 25_000;
            this.minDurationForQualityIncreaseMs = 25_000;
            this.bandwidthFraction = 0.75F;
            this.reducedBandwidthFraction = 0.75F;
            this.minSwitchIntervalMs = 2_000;
            this.clock = DefaultHolder.DEFAULT;
        }

        @Override
        public Scalable createTrackSelection(TrackGroup group, BandwidthMeter bandwidthMeter, int[] tracks) {
            if (this.bandwidthMeter != null)
                bandwidthMeter = this.bandwidthMeter;
            return new AdaptiveTrackSelection(group, tracks, bandwidthMeter, minDurationMs, maxDurationMs, minDurationForQualityIncreaseMs, bandwidthFraction, reducedBandwidthFraction, minSwitchIntervalMs, clock);
        }
    }
}
