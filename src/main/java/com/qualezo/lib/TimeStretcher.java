/*
 * Changes the speed and pitch of interleaved 16-bit PCM, where a frame is one sample per channel.
 * writeInput appends frames to inputBuf and runs processPending. When speed over pitch is not 1,
 * processPending finds a repeating period in each window by average magnitude difference, then
 * drops or repeats a period with a linear crossfade into outputBuf. The new output is then
 * linearly resampled by rateRatio times pitch, unless that factor is exactly 1. drainOutput copies
 * finished frames out. Leftover input, resampler frames, phase and period history persist between
 * calls, so one instance must see the stream in order.
 */
package com.qualezo.lib;

import java.nio.ShortBuffer;
import java.util.Arrays;

public final class TimeStretcher {

    public final int sampleRate, channels;
    public final float speed, pitch, rateRatio;
    /**
     * Periods are searched from sampleRate/400 to sampleRate/65 frames; at 44100 that is 110 to
     * 678. The window is twice the longest period, here 1356 frames.
     */
    public final int minPeriod, maxPeriod, windowSize;

    // Input buffer
    public final short[] downsampled;
    /**
     * Sample arrays are interleaved, while the frame counters count frames. The downsampled array
     * is a mono scratch of windowSize values filled by averageFrames.
     */
    public short[] inputBuf;
    public int inputFrames;

    // Intermediate buffer
    public int lastPeriod, prevAvgDiff;
    /**
     * The lowest and highest per-frame differences found by the latest findPeriod call.
     */
    public int avgDiffMin, avgDiffMax;
    /**
     * Input frames owed to be copied through unchanged before the next period search.
     */
    public int pendingSkip;
    public short[] outputBuf;
    public int outputFrames;

    // Resampler
    public short[] resampleBuf;
    /**
     * resampleIndex and resampleOffset count input and output steps within one resampling cycle.
     * They persist between calls so the interpolation phase stays continuous.
     */
    public int resampledFrames;
    public int resampleIndex;
    public int resampleOffset;

    public TimeStretcher (int sampleRate, int channels, float speed, float pitch, int maxInputFrames) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.speed = speed;
        this.pitch = pitch;
        // Float division; for example, 48000 over 48000 gives 1.0, so pitch alone sets the
        // resampling factor.
        this.rateRatio = sampleRate / (float) maxInputFrames;

        minPeriod = this.sampleRate / 400;
        maxPeriod = this.sampleRate / 65;
        windowSize = maxPeriod * 2;
        downsampled = new short[windowSize];

        inputBuf = new short[windowSize *channels];
        outputBuf = new short[windowSize *channels];
        resampleBuf = new short[windowSize *channels];
    }

    public void writeInput(ShortBuffer shortBuffer) {
        // Samples short of a whole frame stay in the source buffer.
        int frames = shortBuffer.remaining()/ channels;
        inputBuf = growBuffer(inputBuf, inputFrames, frames);
        // The two byte-size factors cancel, so exactly frames times channels samples are read.
        shortBuffer.get(inputBuf, inputFrames * channels, frames * (Short.SIZE / Byte.SIZE) * channels / (Short.SIZE / Byte.SIZE));
        inputFrames += frames;
        processPending();
    }

    /**
     * Moves as many frames as both fit the target and are ready, then shifts the rest forward. For
     * example, 100 ready frames and room for 60 leaves 40.
     */
    public void drainOutput(ShortBuffer shortBuffer) {
        int frames = Math.min(shortBuffer.remaining()/ channels, outputFrames);
        shortBuffer.put(outputBuf, 0, frames * channels);
        outputFrames -= frames;
        System.arraycopy(outputBuf, frames* channels, outputBuf, 0, outputFrames * channels);
    }

    /**
     * Returns buf itself when used plus more frames fit. Otherwise it returns a larger copy, so
     * callers must store the result. For example, a capacity of 1000 frames with 900 used needing
     * 200 more grows to 1700 frames.
     */
    public final short[] growBuffer(short[] buf, int used, int more) {
        int frameCount = used + more;
        int bufFrames = buf.length / channels;
        if (frameCount <= bufFrames) {
            return buf;
        }
        frameCount = (bufFrames * 3)/ 2 + more;
        return Arrays.copyOf(buf, frameCount * channels);
    }

    public final void appendFrames(short[] buf, int pos, int frameCount) {
        int sampleCount = frameCount * channels;
        outputBuf = growBuffer(outputBuf, outputFrames, frameCount);
        System.arraycopy(buf, pos* channels, outputBuf, outputFrames * channels, sampleCount);
        outputFrames += frameCount;
    }

    /**
     * Averages each group of period consecutive frames, all channels together, into one value,
     * producing windowSize / period values from frame pos. For example, window 1356 with period 11
     * gives 123 values; period 1 just mixes each frame's channels.
     */
    public final void averageFrames(short[] buf, int pos, int period) {
        int windowFrames = windowSize / period;
        int frameSize = channels * period;
        pos *= channels;

        for (int i = 0; i < windowFrames; i++) {
            int sum = 0;
            for (int j = 0; j < frameSize; j++) {
                sum += buf[pos + i * frameSize + j];
            }
            int avg = sum / frameSize;
            downsampled[i] = (short) avg;
        }
    }

    /**
     * Only ever given mono data: the raw input when channels is 1, otherwise downsampled. For each
     * candidate p it sums |x[i] - x[i+p]| over p samples, then compares diff/p between candidates
     * by cross-multiplying. For example, diff 500 at p 100 beats diff 660 at p 110, because
     * 500*110 < 660*100.
     */
    public final int findPeriod(short[] buf, int pos, int start, int end) {
        pos *= channels;
        // bestPeriod 0 makes the first candidate pass its test, since diff*0 < 1*p. With maxDiff
        // 0, the first nonzero diff becomes the first worst.
        int bestPeriod = 0, worstPeriod = 255;
        int minDiff = 1, maxDiff = 0;

        for (int pdCnt = start; pdCnt <= end; pdCnt++) {
            int diff = 0;
            for (int i = 0; i < pdCnt; i++) {
                int sample1 = buf[pos + i];
                int sample2 = buf[pos + i + pdCnt];
                diff += Math.abs(sample1 - sample2);
            }
            // Track the periods with the lowest and highest diff per frame
            if (diff * bestPeriod < minDiff * pdCnt) {
                minDiff = diff;
                bestPeriod = pdCnt;
            }
            if (diff * worstPeriod > maxDiff * pdCnt) {
                maxDiff = diff;
                worstPeriod = pdCnt;
            }
        }
        // Integer division truncates the per-frame averages.
        avgDiffMin = minDiff / bestPeriod;
        avgDiffMax = maxDiff / worstPeriod;
        return bestPeriod;
    }

    /**
     * Linear crossfade: frame t of each channel weights rampDown by (n - t)/n and rampUp by t/n.
     * For example, with n 4 and t 1, that is 3/4 down plus 1/4 up.
     */
    public static void overlapAdd(int framesToOverlap, int channels, short[] out, int outPos, short[] rampDown, int rampDownPos, short[] rampUp, int rampUpPos) {
        for (int i = 0; i < channels; i++) {
            int o = outPos * channels + i;
            int u = rampUpPos * channels + i;
            int d = rampDownPos * channels + i;
            for (int t = 0; t < framesToOverlap; t++) {
                int ru = rampUp[u] * t;
                int rd = rampDown[d] * (framesToOverlap - t);
                out[o] = (short) ((ru + rd) / framesToOverlap);
                o += channels;
                d += channels;
                u += channels;
            }
        }
    }

    public final void processPending() {
        // Marks where this call's output begins, so only the new frames get resampled.
        int start = outputFrames;

        // The time-scale step before resampling. With rateRatio 1, speed 1 and pitch 2 give rate
        // 0.5, doubling the length, and the resample by 2 then halves it again.
        float rate = speed / pitch;
        float rateNew = rateRatio * pitch;

        // A rate within 0.00001 of 1 skips period work and passes input straight through.
        boolean needProcessing = rate > (1.00001) || rate < (0.99999);
        if (needProcessing) {
            int pos = 0;
            // Nothing is processed until a full window is buffered, since every pass reads
            // windowSize frames from pos.
            if (inputFrames >= windowSize) {
                do {
                    // Frames owed by an earlier pass are copied through at most one window at a
                    // time.
                    if (pendingSkip > 0) {
                        int frames = Math.min(windowSize, pendingSkip);
                        appendFrames(inputBuf, pos, frames);
                        pendingSkip -= frames;
                        pos += frames;
                    } else {
                        short[] buf = inputBuf;

                        // Decimation factor for a coarse search: sampleRate / 4000 above 4000,
                        // else 1; 44100 gives 11.
                        int resampleSampleRate = sampleRate > 4000 ? sampleRate / 4000 : 1;

                        int period;
                        // Mono at a low sample rate is searched directly. Otherwise a coarse
                        // search runs on averaged data over the period range divided by the
                        // factor.
                        if (channels == 1 && resampleSampleRate == 1) {
                            period = findPeriod(buf, pos, minPeriod, maxPeriod);
                        } else {
                            averageFrames(buf, pos, resampleSampleRate);
                            period =
                                    findPeriod(
                                            downsampled, 0,
                                            minPeriod / resampleSampleRate, maxPeriod / resampleSampleRate);

                            // The coarse result is scaled back up and refined at full resolution
                            // within 4 coarse steps either side, clamped to minPeriod..maxPeriod.
                            // For example, 20 with factor 11 searches 176 to 264.
                            if (resampleSampleRate != 1) {
                                int downPeriod = period;

                                // Search +- 4 samples
                                int sampleCount = 4;
                                int top = (downPeriod *resampleSampleRate) + sampleCount * resampleSampleRate;
                                int bot = (downPeriod *resampleSampleRate) - sampleCount * resampleSampleRate;
                                if (bot < minPeriod) {
                                    bot = minPeriod;
                                }
                                if (top > maxPeriod) {
                                    top = maxPeriod;
                                }

                                if (channels == 1) {
                                    period = findPeriod(buf, pos, bot, top);
                                } else {
                                    averageFrames(buf, pos, 1);
                                    period = findPeriod(downsampled, 0, bot, top);
                                }
                            }
                        }

                        boolean detected = false;
                        // When the new minimum difference is within 3 times the maximum and over
                        // 1.5 times the previous minimum, the previous period is reused. For
                        // example, min 40, max 100 and previous 20 keep lastPeriod.
                        if (avgDiffMin != 0 && (lastPeriod != 0) && avgDiffMax <= avgDiffMin * 3 && avgDiffMin * 2 > prevAvgDiff * 3) {
                            detected = true;
                        }
                        int finalPeriod = detected ? lastPeriod : period;

                        // History records the freshly found period, not finalPeriod.
                        prevAvgDiff = avgDiffMin;
                        lastPeriod = period;

                        // Speeding up: two periods are crossfaded into newPeriod frames. At rate 3
                        // with period 100, 50 frames come out for 150 consumed. Below 2,
                        // pendingSkip copies frames through: at rate 1.5, 100 out for 200 in, then
                        // 100 copied, giving 200 out for 300.
                        if (rate > 1.0) {
                            buf = inputBuf;
                            int newPeriod;
                            if (rate >= 2.0f) {
                                newPeriod = (int) (finalPeriod / (rate - 1.0f));
                            } else {
                                pendingSkip = (int) ((2.0f - rate) * finalPeriod / (rate - 1.0f));
                                newPeriod = finalPeriod;
                            }

                            outputBuf = growBuffer(outputBuf, outputFrames, newPeriod);
                            overlapAdd(
                                    newPeriod, channels, outputBuf, outputFrames, buf, pos, buf, pos+finalPeriod);
                            outputFrames += newPeriod;
                            pos += finalPeriod + newPeriod;
                        } else {
                            buf = inputBuf;
                            int newPeriod, original;
                            if(rate < 0.5f) {
                                newPeriod = (int) (finalPeriod * rate / (1.0f - rate));
                            } else {
                                pendingSkip = (int) ((2.0f * rate - 1.0f) * finalPeriod / (1.0f - rate));
                                newPeriod = finalPeriod;
                            }
                            original = finalPeriod + newPeriod;

                            outputBuf = growBuffer(outputBuf, outputFrames, original);

                            System.arraycopy(buf, pos * channels, outputBuf, outputFrames * channels, finalPeriod * channels);
                            overlapAdd(
                                    newPeriod, channels, outputBuf, outputFrames + finalPeriod, buf, pos + finalPeriod, buf, pos);
                            outputFrames += original;
                            pos += newPeriod;
                        }
                    }
                } while (pos + windowSize <= inputFrames);
                // Frames left after the last full window move to the front of inputBuf for the
                // next call.
                int remaining = inputFrames - pos;
                System.arraycopy(inputBuf, pos *channels, inputBuf, 0,remaining *channels);
                inputFrames = remaining;
            }
        } else {
            // At unity rate, every buffered frame is appended unchanged.
            appendFrames(inputBuf, 0, inputFrames);
            inputFrames = 0;
        }

        // Resampling
        if (rateNew != 1.0f && outputFrames != start) {
            // Each output frame covers newRate/oldRate input frames, so the frame count scales by
            // 1/rateNew. For example, 44100 with rateNew 2 gives oldRate 22050.
            int newRate = sampleRate, oldRate = (int) (sampleRate / rateNew);

            // Reduce to prevent overflow
            while (newRate > (1 << 14) || oldRate > (1 << 14)) {
                oldRate /= 2;
                newRate /= 2;
            }

            // This call's output moves onto resampleBuf, and outputBuf is cut back to start so
            // that resampled frames replace it.
            int newFrames = outputFrames - start;
            resampleBuf = growBuffer(resampleBuf, resampledFrames, newFrames);
            System.arraycopy(outputBuf, start*channels, resampleBuf, resampledFrames*channels, newFrames *channels);
            outputFrames = start;
            resampledFrames += newFrames;

            int inputPos = 0;
            short[] buf = resampleBuf;

            // Each step needs frame inputPos and the next, so the last buffered frame waits for
            // the next call.
            while (inputPos < resampledFrames - 1) {
                // Emits frames while the output position, in newRate units, is still before the
                // next input frame's position, in oldRate units.
                while ((resampleIndex + 1) * oldRate > resampleOffset * newRate) {
                    outputBuf = growBuffer(outputBuf, outputFrames, 1);

                    // Interpolate from nearby points
                    for (int i = 0; i < channels; i++) {
                        int s0 = buf[inputPos * channels + i];
                        int s1 = buf[inputPos * channels + i + channels];
                        // The weights of s0 and s1 sum to oldRate, which the division removes.
                        int newSample = ((resampleIndex + 1) * oldRate - resampleOffset * newRate) * s0;
                        newSample += (resampleOffset * newRate - resampleIndex * oldRate) * s1;
                        newSample /= oldRate;
                        outputBuf[outputFrames * channels + i] = (short) newSample;
                    }
                    resampleOffset++;
                    outputFrames++;
                }
                resampleIndex++;
                // After newRate input steps, exactly oldRate frames have been emitted, so both
                // counters wrap to 0 and stay small; checkState asserts that count.
                if (resampleIndex == newRate) {
                    resampleIndex = 0;
                    Checks.checkState(resampleOffset == oldRate);
                    resampleOffset = 0;
                }
                inputPos++;
            }

            // Drop the consumed frames
            int index = inputPos;
            if (index == 0) {
                return;
            }
            System.arraycopy(resampleBuf, index*channels, resampleBuf, 0, (resampledFrames - index)*channels);
            resampledFrames -= index;
        }
    }
}
