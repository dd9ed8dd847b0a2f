/*
 * Adapts a TimeStretcher to the AudioProcessor contract, changing the speed, pitch and output
 * sample rate of 16-bit PCM. configure records the format, flush builds or rewinds the stretcher
 * when processing is active, queueInput pushes samples in and drains ready output into a reusable
 * direct buffer, and getOutput hands that buffer over once. Changing speed, pitch or format
 * discards the stretcher, so a flush must follow before queueInput or queueEndOfStream, whose
 * state checks fail while it is null.
 */
package com.qualezo.lib;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public final class TimeStretchProcessor implements AudioProcessor {

    public float speed;
    public float pitch;
    public TimeStretcher stretch;
    public int channelCount;
    public int sampleRate;
    public int outputSampleRate;
    public int requestedSampleRate;

    public long inputBytes;
    public long outputBytes;
    public ByteBuffer scratchBuffer;
    public ShortBuffer scratchShortBuffer;
    public ByteBuffer outputBuffer;
    public boolean inputFinished;

    public TimeStretchProcessor() {
        // Use the identity by default.
        pitch = speed = 1.0f;
        // -1 marks an unconfigured format; isActive stays false until configure stores a real
        // sample rate.
        channelCount = sampleRate = outputSampleRate = requestedSampleRate = -1;
        scratchBuffer = EMPTY_BUFFER;
        scratchShortBuffer = scratchBuffer.asShortBuffer();
        outputBuffer = EMPTY_BUFFER;
    }

    /**
     * Sets the playback speed.
     * @param speed the fraction that the playback speed should be relative to the recorded speed.
     * @return the speed that was set, limited to the range 0.1 to 8.0
     */
    public float setSpeed(float speed) {
        // Out-of-range requests are clamped, e.g. 12.0 becomes 8.0, and the clamped value is what
        // callers get back.
        speed = SdkVersion.clamp(speed, 0.1F, 8.0F);
        if (this.speed != speed) {
            this.speed = speed;
            // Dropping the stretcher lets the flush below build a new one with the new speed.
            stretch = null;
        }
        flush();
        return speed;
    }

    /**
     * Sets the playback pitch.
     * @param pitch the fraction that the playback pitch should be relative to the recorded pitch.
     * <ul>
     * <li>{@code pitch = 1.0f} leaves the pitch unchanged.
     * <li>{@code pitch > 1.0f} increases the pitch.
     * <li>{@code pitch < 1.0f} decreases the pitch.
     * </ul>
     * @return the pitch that was set, limited to the range 0.1 to 8.0
     */
    public float setPitch(float pitch) {
        pitch = SdkVersion.clamp(pitch, 0.1F, 8.0F);
        if (this.pitch != pitch) {
            this.pitch = pitch;
            stretch = null;
        }
        flush();
        return pitch;
    }

    @Override
    public void queueInput(ByteBuffer inputBuffer) {
        // Fails unless flush has built a stretcher since the last configure, speed or pitch
        // change.
        Checks.checkState(stretch != null);
        if (inputBuffer.hasRemaining()) {
            ShortBuffer shortBuffer = inputBuffer.asShortBuffer();
            // All remaining bytes count as consumed and the position is advanced past them,
            // because the short view reads the buffer without moving it.
            int inputSize = inputBuffer.remaining();
            inputBytes += inputSize;
            stretch.writeInput(shortBuffer);
            inputBuffer.position(inputBuffer.position() + inputSize);
        }

        // If we have new output data, drain it into our output buffer.
        int outputSize = stretch.outputFrames * channelCount * 2;
        // Output is 16-bit, so bytes are frames times channels times two; e.g. 512 stereo frames
        // need 2048 bytes.
        if (outputSize > 0) {
            // The direct buffer only grows; a smaller drain reuses it after clearing both views.
            if (scratchBuffer.capacity() < outputSize) {
                scratchBuffer = ByteBuffer.allocateDirect(outputSize).order(ByteOrder.nativeOrder());
                scratchShortBuffer = scratchBuffer.asShortBuffer();
            } else {
                scratchBuffer.clear();
                scratchShortBuffer.clear();
            }
            stretch.drainOutput(scratchShortBuffer);
            outputBytes += outputSize;
            scratchBuffer.limit(outputSize);
            // Output not yet fetched by getOutput is overwritten by this newer drain.
            outputBuffer = scratchBuffer;
        }
    }

    @Override
    public void queueEndOfStream() {
        Checks.checkState(stretch != null);
        TimeStretcher stretch = this.stretch;
        int remainingFrameCount = stretch.inputFrames;
        float rate = stretch.rateRatio * stretch.pitch;
        // Predicts the frames the leftover input should yield, e.g. 1000 leftover frames at speed
        // 2, pitch 1, rateRatio 1 and no resampled frames give 1000/2 = 500, rounded by the 0.5,
        // added to frames already waiting.
        int expectedOutputFrames = stretch.outputFrames
                + (int) ((remainingFrameCount / (stretch.speed / stretch.pitch) + stretch.resampledFrames) / rate + 0.5F);
        // Pad the input with silence so that all remaining frames get processed
        stretch.inputBuf = stretch.growBuffer(stretch.inputBuf, remainingFrameCount,
                stretch.windowSize * 2 + remainingFrameCount);
        // Writes windowSize*2 frames of silence after the leftover samples so processPending can
        // consume them all.
        for (int i = 0; i < stretch.windowSize * 2 * stretch.channels; i++) {
            stretch.inputBuf[stretch.channels * remainingFrameCount + i] = 0;
        }
        stretch.inputFrames += stretch.windowSize * 2;
        stretch.processPending();
        // Drop the extra output produced from the padding
        if (stretch.outputFrames > expectedOutputFrames) {
            stretch.outputFrames = expectedOutputFrames;
        }
        // Input-side counters are cleared so only pending output remains for isEnded to check.
        stretch.inputFrames = 0;
        stretch.pendingSkip = 0;
        stretch.resampledFrames = 0;
        inputFinished = true;
    }

    @Override
    public ByteBuffer getOutput() {
        // Each buffer is returned once; later calls get EMPTY_BUFFER until queueInput produces
        // more.
        ByteBuffer outputBufferCopy = outputBuffer;
        outputBuffer = EMPTY_BUFFER;
        return outputBufferCopy;
    }

    @Override
    public boolean isEnded() {
        return inputFinished && (stretch == null || stretch.outputFrames == 0);
    }

    @Override
    public int getOutputChannelCount() {
        return channelCount;
    }

    @Override
    public int getOutputEncoding() {
        return 2;
    }

    @Override
    public int getOutputSampleRate() {
        return outputSampleRate;
    }

    @Override
    public boolean isActive() {
        // Changes under 0.01 count as none, e.g. speed 1.005 with pitch 1 and equal rates leaves
        // the processor inactive.
        return sampleRate != -1
                && (Math.abs(speed - 1.0F) >= 0.01F || Math.abs(pitch - 1.0F) >= 0.01F
                || outputSampleRate != sampleRate);
    }

    @Override
    public boolean configure(int sampleRateHz, int channelCount, int encoding)
            throws UnhandledFormatException {
        // Only 16-bit PCM input is handled
        if (encoding != 2) {
            throw new UnhandledFormatException(sampleRateHz, channelCount, encoding);
        }
        // A requestedSampleRate of -1 makes the output keep the input rate.
        int outputSampleRateHz = requestedSampleRate == -1 ? sampleRateHz
                : requestedSampleRate;
        // An unchanged format returns false and keeps the existing stretcher.
        if (this.sampleRate == sampleRateHz && this.channelCount == channelCount
                && outputSampleRate == outputSampleRateHz) {
            return false;
        }
        this.sampleRate = sampleRateHz;
        this.channelCount = channelCount;
        this.outputSampleRate = outputSampleRateHz;
        stretch = null;
        return true;
    }

    @Override
    public void flush() {
        // An inactive processor keeps whatever stretcher it has, possibly none, and only clears
        // buffers and counters.
        if (isActive()) {
            if (stretch == null) {
                stretch = new TimeStretcher(sampleRate, channelCount, speed, pitch,
                        outputSampleRate);
            } else {
                // Rewinding the counters reuses the stretcher when its settings are unchanged.
                stretch.inputFrames = 0;
                stretch.outputFrames = 0;
                stretch.resampledFrames = 0;
                stretch.resampleIndex = 0;
                stretch.resampleOffset = 0;
                stretch.pendingSkip = 0;
                stretch.lastPeriod = 0;
                stretch.prevAvgDiff = 0;
                stretch.avgDiffMin = 0;
                stretch.avgDiffMax = 0;
            }
        }
        outputBuffer = EMPTY_BUFFER;
        inputBytes = 0;
        outputBytes = 0;
        inputFinished = false;
    }

    @Override
    public void reset() {
        // Returns everything to the constructor's identity state, including requestedSampleRate
        // and the scratch buffer.
        speed = 1.0f;
        pitch = 1.0f;
        channelCount = -1;
        sampleRate = -1;
        outputSampleRate = -1;
        scratchBuffer = EMPTY_BUFFER;
        scratchShortBuffer = scratchBuffer.asShortBuffer();
        outputBuffer = EMPTY_BUFFER;
        requestedSampleRate = -1;
        stretch = null;
        inputBytes = 0;
        outputBytes = 0;
        inputFinished = false;
    }
}
