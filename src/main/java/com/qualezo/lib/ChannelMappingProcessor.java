/*
 * Reorders or drops channels of 16-bit PCM audio. Output channel i copies the input channel named
 * at index i of outputChannels. A new map is placed in pendingOutputChannels and takes effect at
 * the next configure, which checks it against the input format and decides whether the processor
 * needs to run. queueInput remaps one input buffer into a reused direct buffer, and getOutput
 * hands that buffer over once. flush clears pending output and the end-of-stream flag, while reset
 * also drops the maps and the format.
 */
package com.qualezo.lib;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public final class ChannelMappingProcessor implements AudioProcessor {
    /**
     * Current map: output channel i takes input channel outputChannels[i]. Null means no
     * remapping.
     */
    public int[] outputChannels;
    public int[] pendingOutputChannels;

    public boolean active;

    public int inputSampleRate;
    public int inputChannelCount;

    public ByteBuffer buffer = EMPTY_BUFFER;

    public boolean inputEnded;
    public ByteBuffer outputBuffer;

    public ChannelMappingProcessor() {
        outputBuffer = EMPTY_BUFFER;
        inputChannelCount = -1;
        inputSampleRate = -1;
    }

    @Override
    public boolean configure(int sampleRate, int channelCount, int encoding)
            throws UnhandledFormatException {
        // The pending map is applied first, so a changed map is reported even when the format is
        // the same.
        boolean outputChannelsChanged = !Arrays.equals(pendingOutputChannels, outputChannels);
        outputChannels = pendingOutputChannels;

        if (outputChannels == null) {
            active = false;
            return outputChannelsChanged;
        }
        // only 16-bit PCM is supported
        if (encoding != 2) {
            throw new UnhandledFormatException(sampleRate, channelCount, encoding);
        }
        if (!outputChannelsChanged && this.inputSampleRate == sampleRate
                && this.inputChannelCount == channelCount) {
            return false;
        }
        this.inputSampleRate = sampleRate;
        this.inputChannelCount = channelCount;

        // Active only if the map changes the channel count or moves a channel. For stereo input,
        // {1,0} swaps the channels and is active, while {0,1} changes nothing.
        active = channelCount != outputChannels.length;
        for (int i = 0; i < outputChannels.length; i++) {
            int channelIndex = outputChannels[i];
            // An index beyond the input's channels is rejected; for example, {2} on stereo input
            // throws.
            if (channelIndex >= channelCount) {
                throw new UnhandledFormatException(sampleRate, channelCount, encoding);
            }
            active |= (channelIndex != i);
        }
        return true;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public boolean isEnded() {
        // Ended only after end of stream was queued and the last output buffer has been taken.
        return inputEnded && outputBuffer == EMPTY_BUFFER;
    }

    @Override
    public int getOutputChannelCount() {
        return outputChannels == null ? inputChannelCount : outputChannels.length;
    }

    @Override
    public int getOutputEncoding() {
        return 2;
    }

    @Override
    public int getOutputSampleRate() {
        return inputSampleRate;
    }

    @Override
    public void queueInput(ByteBuffer inputBuffer) {
        Checks.checkState(outputChannels != null);

        final int position = inputBuffer.position();
        final int limit = inputBuffer.limit();
        // Each sample takes 2 bytes. Example: 400 bytes of stereo input is 100 frames, and the
        // mono map {0} needs 200 output bytes.
        int frameCount = (limit - position) / (2 * inputChannelCount);
        int remappedSize = frameCount * outputChannels.length * 2;
        // The direct buffer is reused when large enough, so output from one call must be taken
        // before the next queueInput overwrites it.
        if (buffer.capacity() < remappedSize) {
            buffer = ByteBuffer.allocateDirect(remappedSize).order(ByteOrder.nativeOrder());
        } else {
            buffer.clear();
        }
        // Reads use absolute offsets, so afterwards the input's position is moved to its limit to
        // mark it consumed.
        for (int offset = position; offset < limit; offset += 2 * inputChannelCount) {
            for (int channelIndex : outputChannels) {
                buffer.putShort(inputBuffer.getShort(offset + 2 * channelIndex));
            }
        }
        inputBuffer.position(inputBuffer.limit());
        buffer.flip();
        outputBuffer = buffer;
    }

    @Override
    public void queueEndOfStream() {
        inputEnded = true;
    }

    @Override
    public ByteBuffer getOutput() {
        // Hands the output over once; later calls return EMPTY_BUFFER until more input is queued.
        ByteBuffer outputBuffer = this.outputBuffer;
        this.outputBuffer = EMPTY_BUFFER;
        return outputBuffer;
    }

    @Override
    public void flush() {
        outputBuffer = EMPTY_BUFFER;
        inputEnded = false;
    }

    @Override
    public void reset() {
        // Returns to the constructed state and drops both maps, so the next configure leaves the
        // processor inactive unless a new map is set.
        flush();
        buffer = EMPTY_BUFFER;
        inputChannelCount = -1;
        inputSampleRate = -1;
        outputChannels = null;
        pendingOutputChannels = null;
        active = false;
    }

}
