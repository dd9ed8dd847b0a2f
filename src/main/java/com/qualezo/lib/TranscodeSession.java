/*
 * Holds the shared state of one transcode: the extractors, the decoders, optional encoders, the
 * muxer and two listeners. The constructor caches the buffer arrays of each codec and allocates
 * BufferInfo objects. The other fields are progress flags, muxer track indices and muxer status
 * for the code that runs the pipeline. Nothing in this class changes those fields after
 * construction.
 */
package com.qualezo.lib;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;

import java.nio.ByteBuffer;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class TranscodeSession {

  public TranscodeSession(MediaExtractor videoExtractor, MediaExtractor audioExtractor,
                          MediaCodec videoDecoder, MediaCodec audioDecoder,
                          MediaCodec videoEncoder, MediaCodec audioEncoder,
                          MediaMuxer muxer, EglCore progressListener,
                          SurfaceTextureRenderer completionListener) {

    this.videoExtractor = videoExtractor;
    this.audioExtractor = audioExtractor;
    this.videoDecoder = videoDecoder;
    this.audioDecoder = audioDecoder;
    this.videoEncoder = videoEncoder;
    this.audioEncoder = audioEncoder;
    this.muxer = muxer;
    this.progressListener = progressListener;
    this.completionListener = completionListener;

    // Encoder buffers and BufferInfo objects are set only when both encoders exist. Otherwise
    // those fields stay null, so users must check hasEncoders first.
    if (hasEncoders()) {
      this.videoEncoderInputBuffers = videoEncoder.getInputBuffers();
      this.videoEncoderOutputBuffers = videoEncoder.getOutputBuffers();
      this.audioEncoderInputBuffers = audioEncoder.getInputBuffers();
      this.audioEncoderOutputBuffers = audioEncoder.getOutputBuffers();

      this.videoEncoderBufferInfo = new MediaCodec.BufferInfo();
      this.audioEncoderBufferInfo = new MediaCodec.BufferInfo();
    }

    // Both decoders must be non-null and already started, since MediaCodec.getInputBuffers throws
    // IllegalStateException before start.
    this.videoDecoderInputBuffers = videoDecoder.getInputBuffers();
    this.audioDecoderOutputBuffers = audioDecoder.getOutputBuffers();
    this.audioDecoderInputBuffers = audioDecoder.getInputBuffers();

    this.videoDecoderBufferInfo = new MediaCodec.BufferInfo();
    this.audioDecoderBufferInfo = new MediaCodec.BufferInfo();
  }

  public MediaFormat outputVideoFormat = null;
  public MediaFormat outputAudioFormat = null;

  public MediaExtractor videoExtractor;
  public MediaExtractor audioExtractor;
  public MediaCodec videoDecoder;
  public MediaCodec audioDecoder;
  public MediaCodec videoEncoder;
  public MediaCodec audioEncoder;
  public MediaMuxer muxer;
  public SurfaceTextureRenderer completionListener;
  public EglCore progressListener;

  /**
   * -1 means the track has not yet been added to the muxer.
   */
  public int videoTrackIndex = -1;
  public int audioTrackIndex = -1;

  /**
   * Input, output, encoder and decoder flags are kept apart for video and audio, because each
   * stream reaches end of stream on its own.
   */
  public boolean videoInputDone = false;
  public boolean audioInputDone = false;
  public boolean videoOutputDone = false;
  public boolean audioOutputDone = false;
  public boolean videoEncoderDone = false;
  public boolean audioEncoderDone = false;
  /** Set once a decoder has given its end-of-stream buffer. */
  public boolean videoDecoderDone = false;
  public boolean audioDecoderDone = false;

  public ByteBuffer[] videoEncoderInputBuffers;
  public ByteBuffer[] videoEncoderOutputBuffers;
  public MediaCodec.BufferInfo videoEncoderBufferInfo;

  public ByteBuffer[] audioEncoderInputBuffers;
  public ByteBuffer[] audioEncoderOutputBuffers;
  public MediaCodec.BufferInfo audioEncoderBufferInfo;

  public ByteBuffer[] videoDecoderInputBuffers;
  public MediaCodec.BufferInfo videoDecoderBufferInfo;
  public ByteBuffer[] audioDecoderOutputBuffers;
  public ByteBuffer[] audioDecoderInputBuffers;
  public MediaCodec.BufferInfo audioDecoderBufferInfo;

  /**
   * Starts at -1, like the track indices, and muxerStarted starts false.
   */
  public int pendingTrackIndex = -1;
  public boolean muxerStarted = false;

  public boolean hasEncoders() {
    // One encoder alone counts as having no encoders, and then none of the encoder buffer fields
    // were set.
    return this.audioEncoder != null && this.videoEncoder != null;
  }
}
