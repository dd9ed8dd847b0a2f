/*
 * Removes a set number of frames from the start of a PCM stream and keeps the most recent frames
 * in endBuffer instead of passing them on at once. configure turns trimStartFrames and
 * trimEndFrames into byte counts and sizes endBuffer; queueInput first uses up
 * pendingTrimStartBytes, then writes into buffer everything older than the last endBuffer.length
 * bytes and publishes it as outputBuffer. getOutput hands each published buffer out once. The
 * expected order is configure, then queueInput and getOutput repeatedly, then queueEndOfStream and
 * getOutput until isEnded. Only encoding 2 is accepted.
 */
package com.qualezo.lib;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

// Drops a number of frames at the start of the stream and holds back a number of frames at the end.
public final class AudioTrimmer implements AudioProcessor {
    public boolean active;
    public int trimStartFrames;
    public int trimEndFrames;
    public int bytesPerFrame;
    public boolean receivedInput;
    /**
     * Bytes still to drop from the start; configure sets this and queueInput counts it down.
     */
    public int pendingTrimStartBytes;
    /**
     * Number of valid bytes at the front of endBuffer.
     */
    public int endBufferSize;
    public boolean inputEnded;
    /**
     * Frames dropped from the start, plus held-back frames thrown away when configure runs again.
     */
    public long trimmedFrameCount;
    public ByteBuffer buffer;
    /**
     * Both buffers start as EMPTY_BUFFER; outputBuffer equal to EMPTY_BUFFER by identity means
     * nothing is waiting to be read.
     */
    public ByteBuffer outputBuffer = buffer = AudioProcessor.EMPTY_BUFFER;
    /**
     * Stays -1 until configure runs, and reset puts it back to -1.
     */
    public int channelCount = -1;
    public int sampleRate = -1;
    public byte[] endBuffer = MediaUtil.EMPTY_BYTE_ARRAY;

    @Override
    public boolean configure(int sampleRate, int channelCount, int encoding) throws AudioProcessor.UnhandledFormatException {
        if (encoding != 2) {
            throw new AudioProcessor.UnhandledFormatException(sampleRate, channelCount, encoding);
        }
        int endBufferSize = this.endBufferSize;
        if (endBufferSize > 0) {
            trimmedFrameCount += (long) (endBufferSize / this.bytesPerFrame);
        }
        this.channelCount = channelCount;
        this.sampleRate = sampleRate;
        this.bytesPerFrame = MediaUtil.pcmFrameSize(2, channelCount);
        int trimEndFrames = this.trimEndFrames;
        int bytesPerFrame = this.bytesPerFrame;
        // With 10 end frames of 4 bytes each, endBuffer is 40 bytes.
        endBuffer = new byte[trimEndFrames * bytesPerFrame];
        this.endBufferSize = 0;
        int trimStartFrames = this.trimStartFrames;
        pendingTrimStartBytes = bytesPerFrame * trimStartFrames;
        boolean wasActive = active;
        active = trimStartFrames != 0 || trimEndFrames != 0;
        receivedInput = false;
        // Returns true only when the active state changed, for example from no trimming to some
        // trimming.
        return wasActive != active;
    }

    @Override
    public ByteBuffer getOutput() {
        ByteBuffer output = this.outputBuffer;
        // At the end of the stream the held-back bytes are released.
        if (inputEnded && this.endBufferSize > 0 && output == AudioProcessor.EMPTY_BUFFER) {
            int capacity = buffer.capacity();
            int endBufferSize = this.endBufferSize;
            // The buffer is reused when it is large enough; otherwise a direct buffer in native
            // order is allocated.
            if (capacity < endBufferSize) {
                buffer = ByteBuffer.allocateDirect(endBufferSize).order(ByteOrder.nativeOrder());
            } else {
                ((Buffer) buffer).clear();
            }
            buffer.put(endBuffer, 0, this.endBufferSize);
            this.endBufferSize = 0;
            ((Buffer) buffer).flip();
            output = buffer;
        }
        // Each output is returned once, and the next call returns EMPTY_BUFFER unless the
        // end-of-stream release applies.
        this.outputBuffer = AudioProcessor.EMPTY_BUFFER;
        return output;
    }

    @Override
    public int getOutputChannelCount() {
        return channelCount;
    }

    @Override
    public int getOutputSampleRate() {
        return sampleRate;
    }

    @Override
    public void queueEndOfStream() {
        inputEnded = true;
    }

    @Override
    public void flush() {
        outputBuffer = AudioProcessor.EMPTY_BUFFER;
        inputEnded = false;
        // After any input has arrived, a flush cancels the remaining start trim, so start trimming
        // applies only before the first input after configure.
        if (receivedInput) {
            pendingTrimStartBytes = 0;
        }
        endBufferSize = 0;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void reset() {
        outputBuffer = AudioProcessor.EMPTY_BUFFER;
        inputEnded = false;
        if (receivedInput) {
            pendingTrimStartBytes = 0;
        }
        endBufferSize = 0;
        // Besides the flush steps, this drops the buffers and the format, so configure must run
        // before the processor is used again.
        buffer = AudioProcessor.EMPTY_BUFFER;
        channelCount = -1;
        sampleRate = -1;
        endBuffer = MediaUtil.EMPTY_BYTE_ARRAY;
    }

    @Override
    public void queueInput(ByteBuffer input) {
        int position = input.position();
        int limit = input.limit();
        int remaining = limit - position;
        // Empty input returns early and does not set receivedInput.
        if (remaining == 0) {
            return;
        }
        receivedInput = true;
        int trimBytes = Math.min(remaining, pendingTrimStartBytes);
        // Integer division, so trimmed bytes that do not fill a whole frame are not counted.
        trimmedFrameCount += (long) (trimBytes / bytesPerFrame);
        pendingTrimStartBytes -= trimBytes;
        ((Buffer) input).position(position + trimBytes);
        if (pendingTrimStartBytes > 0) {
            return;
        }
        int remainingAfterTrim = remaining - trimBytes;
        // Everything that no longer fits into the end buffer is output now.
        int outputSize = endBufferSize + remainingAfterTrim - this.endBuffer.length;
        if (this.buffer.capacity() < outputSize) {
            this.buffer = ByteBuffer.allocateDirect(outputSize).order(ByteOrder.nativeOrder());
        } else {
            ((Buffer) this.buffer).clear();
        }
        // Worked case with a 40-byte endBuffer holding 40 bytes and 100 new bytes: outputSize is
        // 100, so 40 bytes come from endBuffer and 60 from the input, and the last 40 input bytes
        // become the new held bytes. With 0 held and 10 new, outputSize is -30, so nothing is
        // output and all 10 are held.
        int fromEndBuffer = MediaUtil.clamp(outputSize, 0, endBufferSize);
        this.buffer.put(this.endBuffer, 0, fromEndBuffer);
        int fromInput = MediaUtil.clamp(outputSize - fromEndBuffer, 0, remainingAfterTrim);
        ((Buffer) input).limit(input.position() + fromInput);
        this.buffer.put(input);
        ((Buffer) input).limit(limit);
        int leftover = remainingAfterTrim - fromInput;
        endBufferSize -= fromEndBuffer;
        byte[] endBuffer = this.endBuffer;
        // Moves the held bytes that were not output to the front of the array.
        System.arraycopy(endBuffer, fromEndBuffer, endBuffer, 0, endBufferSize);
        // Appends the rest of the input after them, which consumes the input up to its limit.
        input.get(this.endBuffer, endBufferSize, leftover);
        endBufferSize += leftover;
        ((Buffer) this.buffer).flip();
        outputBuffer = this.buffer;
    }

    @Override
    public boolean isEnded() {
        // Ended only after end of stream was queued, nothing is held back and no output is
        // waiting.
        return inputEnded && endBufferSize == 0 && outputBuffer == AudioProcessor.EMPTY_BUFFER;
    }

    @Override
    public int getOutputEncoding() {
        return 2;
    }
}
