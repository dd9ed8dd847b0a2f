/*
 * Shrinks a video file below a byte limit by re-encoding it into an MPEG-4 file with H.264 video
 * and AAC audio, at a smaller size and bitrate. compressVideoWithRetries reads the source duration
 * and longest side. From those and the byte limit it picks candidate dimensions and a bitrate
 * ratio, then calls transcodeVideo until the output fits. transcodeVideo builds the extractors,
 * codecs, an EGL surface and a muxer, and runTranscodeLoop pumps samples through them. Decoded
 * video frames are drawn with OpenGL onto the encoder's input surface, and decoded audio buffers
 * are copied into the audio encoder. compressFiles runs the whole job on a new thread and waits
 * for it.
 */
package com.qualezo.lib;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.EGLExt;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Build;
import android.os.SystemClock;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class VideoCompressor {
	/**
	 * Candidate longest-side sizes in descending order. The filtered list in
	 * compressVideoWithRetries keeps this order, so index 0 is the largest allowed size and
	 * raising the index only moves to smaller ones.
	 */
	public static final int[] MAX_DIMENSIONS = new int[] { 1280, 800, 720, 640, 352, 320, 256 };

	/**
	 * Entry used by CompressTask; it only forwards to the instance's retry logic, so the worker
	 * thread does all the work.
	 */
	public static void compressVideo(VideoCompressor videoCompressor, String videoFilePath, String outFilePath, int maxSize) throws IOException {
		videoCompressor.compressVideoWithRetries(videoFilePath, outFilePath, maxSize);
	}

	public static String getMimeType(MediaFormat format) {
		return format.getString(MediaFormat.KEY_MIME);
	}

	@Override
	public String toString() {
		// Its result is the %s prefix of every log line this class writes.
		return ToStringHelper.toDebugString(this);
	}

	/**
	 * Carries the arguments to a worker thread and keeps whatever it throws in error, which
	 * compressFiles reads after join. Thread.join orders the write before that read, so the field
	 * needs no volatile.
	 */
	private static class CompressTask implements Runnable {
		public final String inputPath;
		public final String outputPath;
		public Throwable error;
		public VideoCompressor videoCompressor;
		public int maxSize;

		public CompressTask(VideoCompressor videoCompressor, String inputPath, String outputPath, int maxSize) {
			this.videoCompressor = videoCompressor;
			this.inputPath = inputPath;
			this.outputPath = outputPath;
			this.maxSize = maxSize;
		}

		@Override
		public void run() {
			SystemClock.uptimeMillis();
			try {
				compressVideo(videoCompressor, inputPath, outputPath, maxSize);
			} catch (Throwable e) {
				// Catching Throwable lets a failure of any kind reach compressFiles instead of
				// ending only the worker thread.
				error = e;
			} finally {
				SystemClock.uptimeMillis();
			}
		}
	}

	/**
	 * Blocks the caller until the worker finishes, so the call behaves as synchronous. A failure
	 * is rethrown as is through sneakyThrow, even though this method declares no exceptions. That
	 * covers the checked IOException from the retry loop and an InterruptedException from join.
	 */
	public void compressFiles(File videoFile, File outFile, int maxSize) {
		try {
			CompressTask compressTask = new CompressTask(this, videoFile.getAbsolutePath(), outFile.getAbsolutePath(), maxSize);
			Thread thread = new Thread(compressTask, CompressTask.class.getSimpleName());
			thread.start();
			thread.join();
			if (compressTask.error != null)
				throw compressTask.error;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public static boolean isSdkSupported() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	/**
	 * Repeats transcodeVideo until the file at outFilePath is no larger than maxSize bytes. Throws
	 * IOException when no remaining dimension transcodes without error. If even the smallest
	 * dimension gives an oversized file, the method returns normally and that file stays in place.
	 */
	public final void compressVideoWithRetries(String videoFilePath, String outFilePath, int maxSize) throws IOException {
		long duration;

		MediaMetadataRetriever retriever = null;
		try {
			retriever = new MediaMetadataRetriever();
			retriever.setDataSource(videoFilePath);
			String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			// A missing duration counts as 0, which the thresholds below treat as a clip under
			// 5000 ms.
			duration = value == null ? 0 : Long.parseLong(value);
		} finally {
			if (retriever != null) {
				retriever.release();
			}
		}

		MediaExtractor extractor = new MediaExtractor();
		int width;
		int height;
		try {
			extractor.setDataSource(videoFilePath);
			int index = selectVideoTrack(extractor);
			MediaFormat format = extractor.getTrackFormat(index);
			Logger2.log("Txtr:app", "%s: prepareAndChangeResolutionWithRetries() - input video format %s", this, format);

			width = format.getInteger(MediaFormat.KEY_WIDTH);
			height = format.getInteger(MediaFormat.KEY_HEIGHT);
		} finally {
			extractor.release();
		}

		// The longest side decides which candidates fit, so portrait and landscape sources of the
		// same size get the same list.
		int max = Math.max(width, height);

		// Candidate longest sides, largest first. A size is kept only if the source is at least
		// that large and it is within the cap that maxSize and duration allow. Example: 1920x1080,
		// maxSize 1,500,000, duration 10,000 ms gives a cap of 640 and the list [640, 352, 320,
		// 256]. A source whose longest side is under 256 gives an empty list, so no transcode
		// runs and the compression fails.
		List<Integer> dimensions = new ArrayList<>();
		for (int dimension : MAX_DIMENSIONS) {
			if (max >= dimension) {
				int targetDimension = 256;

				// A duration of exactly 5000 ms satisfies neither the < nor the > branch, so
				// unless maxSize is at least 2096152 the cap stays 256. Example: maxSize 700,000
				// and duration 3000 ms give a cap of 720.
				if (maxSize >= 2096152) {
					targetDimension = 1280;
				}
				else if (maxSize >= 1047576 && duration < 5000) {
					targetDimension = 720;
				}
				else if (maxSize >= 1047576 && duration > 5000) {
					targetDimension = 640;
				}
				else if (maxSize >= 613400 && duration < 5000) {
					targetDimension = 720;
				}
				else if (maxSize >= 613400 && duration > 5000) {
					targetDimension = 352;
				}

				if (targetDimension >= dimension)
					dimensions.add(dimension);
			}
		}

		// Uses the same thresholds as the cap. Example: maxSize 1,500,000 and 10,000 ms start at
		// 0.9, so the first target below is 1,350,000.
		float compressionRatio = getCompressionRatio(maxSize, duration);

		File file = new File(outFilePath);
		boolean sizeTooHigh = true;
		int attemptCount = 0;
		int maxDimensionIndex = 0;
		while (sizeTooHigh) {
			attemptCount++;

			// The old file is deleted before each attempt so that file.length() below measures
			// only this attempt's output.
			if (file.exists()) {
				file.delete();
			}

			int targetBitrate = (int) (compressionRatio * maxSize);
			// Tries the current dimension first and steps to smaller ones only when a transcode
			// throws. The index stays where the last attempt succeeded. When every dimension left
			// throws, no output was made and the compression fails.
			for (; maxDimensionIndex < dimensions.size(); maxDimensionIndex++) {
				try {
					Logger2.log("Txtr:app", "%s: compression attempt %d with target size %d and max dimension %d", this, (long) attemptCount, (long) targetBitrate, dimensions.get(maxDimensionIndex));
					transcodeVideo(videoFilePath, outFilePath, targetBitrate, dimensions.get(maxDimensionIndex));
					break;
				} catch (Throwable e) {
					Logger2.log("Txtr:app", "%s: video compression attempt errored, might try again with lower dimensions%s", this, e);
				}
			}
			if (maxDimensionIndex == dimensions.size()) {
				throw new IOException("no compression attempt succeeded");
			}

			long size = file.length();
			sizeTooHigh = size > (long) maxSize;
			if (sizeTooHigh) {
				Logger2.log("Txtr:app", "%s: compression attempt %d failed, got size %d, wanted %d tried with %d", this, (long) attemptCount, size, (long) maxSize, (long) targetBitrate);
				// After an odd attempt the dimension stays and the ratio is rescaled from the
				// overshoot with a 0.7 margin. Example: maxSize 1,000,000 and a 1,400,000-byte
				// result give 0.5, so the next target is 500,000.
				if (attemptCount % 2 == 1) {
					compressionRatio = 0.7f * maxSize / size;
				}
				else {
					// After an even attempt the ratio returns to its starting value and the next
					// smaller dimension is used. With none left the loop ends without an
					// exception, and the last output stays at outFilePath.
					compressionRatio = getCompressionRatio(maxSize, duration);
					if (maxDimensionIndex < dimensions.size() - 1) {
						maxDimensionIndex++;
					}
					else {
						break;
					}
				}
			}
		}
	}

	/**
	 * Does one full transcode into outFilePath with the given bitrate target and longest side. It
	 * builds every codec, the EGL context and the muxer, and hands them to runTranscodeLoop. In
	 * finally it releases them, and a failing release is swallowed so the rest still run. A
	 * missing or empty output afterwards becomes an exception, so compressVideoWithRetries treats
	 * it like any failed attempt and moves to a smaller dimension.
	 */
	@SuppressWarnings("deprecation")
	public final void transcodeVideo(String videoFilePath, String outFilePath, int targetBitrate, int maxDimension) throws Exception {
		String videoMime = "video/avc";
		String audioMime = "audio/mp4a-latm";

		// Both encoders are looked up first, so a device without an AAC encoder fails here even
		// for a video with no audio track.
		MediaCodecInfo videoCodecInfo = findEncoderForType(videoMime);
		MediaCodecInfo audioCodecInfo = findEncoderForType(audioMime);

		MediaCodec videoDecoder = null;
		MediaCodec videoEncoder = null;
		MediaCodec audioDecoder = null;
		MediaCodec audioEncoder = null;

		MediaMuxer muxer = null;

		MediaExtractor videoExtractor = null;
		MediaExtractor audioExtractor = null;

		EglCore eglCore = null;
		SurfaceTextureRenderer outputSurface = null;
		try {
			videoExtractor = new MediaExtractor();
			videoExtractor.setDataSource(videoFilePath);

			int videoInputTrack = selectVideoTrack(videoExtractor);
			Logger2.log("Txtr:app", "%s: creating video input format from input", this);
			MediaFormat videoInputFormat = videoInputTrack == -1 ? null : videoExtractor.getTrackFormat(videoInputTrack);

			// A second extractor on the same file lets audio be read at its own pace. Each
			// extractor returns samples only from the track it selected.
			audioExtractor = new MediaExtractor();
			audioExtractor.setDataSource(videoFilePath);

			// The first track that ContentType.isAudio accepts is used. With none,
			// audioInputFormat stays null and no audio codecs are created.
			int audioInputTrack = -1;
			for (int i = 0; i < audioExtractor.getTrackCount(); i++) {
				String mime = getMimeType(audioExtractor.getTrackFormat(i));
				if (ContentType.isAudio(mime)) {
					audioInputTrack = i;
					audioExtractor.selectTrack(i);
					break;
				}
			}
			MediaFormat audioInputFormat = audioInputTrack == -1 ? null : audioExtractor.getTrackFormat(audioInputTrack);

			boolean alreadyRotated = videoInputFormat.containsKey("rotation-degrees");
			// MediaInfo supplies the output width, height, bit rate, frame rate, orientation and
			// location used below. Of the rotation key, only whether the input format has it is
			// passed in.
			MediaInfo mediaInfo = MediaInfo.probe(videoFilePath, audioInputFormat, targetBitrate, alreadyRotated, maxDimension);
			Logger2.log("Txtr:app", "%s: compressing video with %s", this, mediaInfo);

			Logger2.log("Txtr:app", "%s: creating video output format from input from params %s", this, mediaInfo);
			MediaFormat outputVideoFormat = MediaFormat.createVideoFormat(videoMime, mediaInfo.width, mediaInfo.height);
			// The surface color format lets createInputSurface be used on this encoder, so frames
			// arrive as rendered GL images rather than filled byte buffers.
			outputVideoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
			outputVideoFormat.setInteger(MediaFormat.KEY_BIT_RATE, mediaInfo.bitRate);
			outputVideoFormat.setFloat(MediaFormat.KEY_FRAME_RATE, mediaInfo.frameRate);
			// The interval is in seconds, so a key frame is requested every 20 seconds.
			outputVideoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 20);

			AtomicReference<Surface> inputSurfaceReference = new AtomicReference<>();
			Logger2.log("Txtr:app", "%s: creating video encoder", this);
			Logger2.log("Txtr:app", "%s: creating video encoder by name %s", this, videoCodecInfo.getName());
			videoEncoder = MediaCodec.createByCodecName(videoCodecInfo.getName());
			videoEncoder.configure(outputVideoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
			// createInputSurface has to come after configure and before start.
			inputSurfaceReference.set(videoEncoder.createInputSurface());
			videoEncoder.start();

			// EglCore wraps the encoder's input surface. Making it current on this thread means
			// every GL draw and swap in runTranscodeLoop, which runs on the same thread, lands in
			// the encoder.
			eglCore = new EglCore(inputSurfaceReference.get());

			if (!EGL14.eglMakeCurrent(eglCore.display, eglCore.surface, eglCore.surface, eglCore.context)) {
				throw new RuntimeException("eglMakeCurrent failed");
			}

			Logger2.log("Txtr:app", "%s: creating video decoder", this);
			outputSurface = new SurfaceTextureRenderer();
			Surface surface = outputSurface.surface;
			videoDecoder = MediaCodec.createDecoderByType(getMimeType(videoInputFormat));
			// The decoder renders into the renderer's Surface, so decoded frames reach its
			// SurfaceTexture instead of coming back as byte buffers.
			videoDecoder.configure(videoInputFormat, surface, null, 0);
			videoDecoder.start();

			Logger2.log("Txtr:app", "%s: prepareAndChangeResolution() - audio input format %s", this, audioInputFormat);
			MediaFormat outputAudioFormat = copyAudioFormat(audioInputFormat);
			if (outputAudioFormat != null) {
				audioEncoder = MediaCodec.createByCodecName(audioCodecInfo.getName());
				audioEncoder.configure(outputAudioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
				audioEncoder.start();
			}

			if (audioInputFormat != null) {
				audioDecoder = MediaCodec.createDecoderByType(getMimeType(audioInputFormat));
				audioDecoder.configure(audioInputFormat, null, null, 0);
				audioDecoder.start();
			}

			muxer = new MediaMuxer(outFilePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

			// The orientation hint and location must be set before the muxer starts, which happens
			// inside the loop, so they stay ahead of it.
			if (mediaInfo.orientation != 0) {
				muxer.setOrientationHint(mediaInfo.orientation);
			}
			if (mediaInfo.location != null) {
				muxer.setLocation((float) mediaInfo.location[0], (float) mediaInfo.location[1]);
			}
			runTranscodeLoop(videoExtractor, audioExtractor, videoDecoder, videoEncoder, audioDecoder, audioEncoder, muxer, eglCore, outputSurface);

		} finally {
			releaseExtractors(videoExtractor, audioExtractor);
			releaseExtractors(audioExtractor);
			releaseCodecs(videoDecoder, videoEncoder, audioDecoder, audioEncoder);

			if (outputSurface != null) {
				try {
					outputSurface.release();
				} catch (Throwable ignore) {
				}
			}
			releaseCodecs(videoEncoder);

			if (muxer != null) {
				try {
					// stop throws when the muxer never started, for example when the loop failed
					// before both formats were known. Swallowing it lets release and the EGL
					// cleanup still run.
					muxer.stop();
				} catch (Throwable ignore) {
				}
				try {
					muxer.release();
				} catch (Throwable ignore) {
				}
			}
			if (eglCore != null) {
				try {
					eglCore.release();
				} catch (Throwable ignore) {
				}
			}
		}

		// Checked only after cleanup, because MediaMuxer completes the file in stop.
		File outFile = new File(outFilePath);
		if (!outFile.exists() || outFile.length() == 0L) {
			throw new Exception("Out file is 0 bytes in size!");
		}
	}

	/**
	 * Builds an AAC output format with the input's sample rate and channel count. The input's bit
	 * rate and AAC profile are copied when present, since a missing key makes getInteger throw.
	 * The fallbacks are 128 * 1024 = 131,072 bits per second and the HE profile. A null input
	 * gives null, which transcodeVideo uses to skip the audio encoder.
	 */
	public final MediaFormat copyAudioFormat(MediaFormat audioInputFormat) {
		if (audioInputFormat == null)
			return null;

		MediaFormat audioOutputFormat = MediaFormat.createAudioFormat(
			"audio/mp4a-latm",
			audioInputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE),
			audioInputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
		);
		try {
			audioOutputFormat.setInteger(MediaFormat.KEY_BIT_RATE, audioInputFormat.getInteger(MediaFormat.KEY_BIT_RATE));
		} catch (NullPointerException ignore) {
			audioOutputFormat.setInteger(MediaFormat.KEY_BIT_RATE, 128 * 1024);
		}

		try {
			audioOutputFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, audioInputFormat.getInteger(MediaFormat.KEY_AAC_PROFILE));
		} catch (Exception ignore) {
			audioOutputFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectHE);
		}

		return audioOutputFormat;
	}

	/**
	 * Selects the first track that ContentType.isVideo accepts and returns its index, or -1 with
	 * nothing selected. Selection matters because an extractor returns samples only from selected
	 * tracks.
	 */
	public final int selectVideoTrack(MediaExtractor extractor) {
		for (int i = 0; i < extractor.getTrackCount(); i++) {
			String mime = getMimeType(extractor.getTrackFormat(i));
			if (ContentType.isVideo(mime)) {
				extractor.selectTrack(i);
				return i;
			}
		}
		return -1;
	}

	/**
	 * Pumps samples until the video encoder and, when there is audio, the audio encoder have each
	 * emitted end-of-stream. A pass runs these stages in order: feed the decoders, draw decoded
	 * video into the encoder surface, and hand one decoded audio buffer to the audio encoder. It
	 * then writes encoded video and audio, and starts the muxer once the formats are known. Each
	 * dequeue waits at most TIMEOUT_USEC. TranscodeSession holds the shared flags, buffer arrays
	 * and track indices.
	 */
	public final void runTranscodeLoop(
		final MediaExtractor videoExtractor,
		final MediaExtractor audioExtractor,
		final MediaCodec videoDecoder,
		final MediaCodec videoEncoder,
		final MediaCodec audioDecoder,
		final MediaCodec audioEncoder,
		final MediaMuxer muxer,
		final EglCore progressListener,
		final SurfaceTextureRenderer completionListener) {
		TranscodeSession session = new TranscodeSession(videoExtractor, audioExtractor, videoDecoder, videoEncoder, audioDecoder, audioEncoder, muxer, progressListener, completionListener);
		// When hasEncoders() is false the audio half counts as done, so a file without audio ends
		// once video output reaches end-of-stream.
		while (!(session.videoOutputDone && (session.audioEncoderDone || !session.hasEncoders()))) {
			// Each pipeline runs until its encoder reports its output format. From then on it is
			// held until the muxer has started, so no encoded sample is written before start.
			if (!session.videoInputDone && (session.outputVideoFormat == null || session.muxerStarted)) {
				int inputBufIndex = session.videoDecoder.dequeueInputBuffer(TIMEOUT_USEC);
				// For input dequeues, INFO_TRY_AGAIN_LATER is the only negative result checked;
				// any other value is used as a buffer index.
				if (inputBufIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
					ByteBuffer inputBuf = session.videoDecoderInputBuffers[inputBufIndex];
					int chunkSize = session.videoExtractor.readSampleData(inputBuf, 0);
					long presentationTimeUs = session.videoExtractor.getSampleTime();
					if (chunkSize >= 0) {
						session.videoDecoder.queueInputBuffer(inputBufIndex, 0, chunkSize, presentationTimeUs, session.videoExtractor.getSampleFlags());
						session.videoExtractor.advance();
					}
					else {
						// A negative chunk size means the extractor has no more samples. An empty
						// buffer flagged end-of-stream is queued so the decoder can drain.
						session.videoInputDone = true;
						session.videoDecoder.queueInputBuffer(inputBufIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
					}
				}
			}

			if (session.hasEncoders() && !session.audioInputDone && (session.outputAudioFormat == null || session.muxerStarted)) {
				int inputBufIndex = session.audioDecoder.dequeueInputBuffer(TIMEOUT_USEC);
				if (inputBufIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
					ByteBuffer inputBuf = session.audioDecoderInputBuffers[inputBufIndex];
					int chunkSize = session.audioExtractor.readSampleData(inputBuf, 0);
					long presentationTimeUs = session.audioExtractor.getSampleTime();
					if (chunkSize >= 0) {
						session.audioDecoder.queueInputBuffer(inputBufIndex, 0, chunkSize, presentationTimeUs, session.audioExtractor.getSampleFlags());
						session.audioExtractor.advance();
					}
					else {
						session.audioInputDone = true;
						session.audioDecoder.queueInputBuffer(inputBufIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
					}
				}
			}

			if (!session.videoDecoderDone && (session.outputVideoFormat == null || session.muxerStarted)) {
				int decoderStatus = session.videoDecoder.dequeueOutputBuffer(session.videoDecoderBufferInfo, TIMEOUT_USEC);
				if (decoderStatus != MediaCodec.INFO_TRY_AGAIN_LATER) {
					// Buffer and format changes need no handling here, because the decoder's
					// output goes to the Surface rather than through buffers.
					if (decoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
					}
					else if (decoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
					}
					else if ((session.videoDecoderBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
						session.videoDecoder.releaseOutputBuffer(decoderStatus, false);
					}
					else {
						// A zero-size buffer, such as a bare end-of-stream marker, is released
						// without rendering, so no frame is drawn for it.
						boolean doRender = session.videoDecoderBufferInfo.size != 0;
						session.videoDecoder.releaseOutputBuffer(decoderStatus, doRender);
						if (doRender) {
							session.completionListener.awaitFrame();
							SurfaceTextureRenderer renderer = session.completionListener;
							GlProgram program = renderer.shaderProgram;
							SurfaceTexture surfaceTexture = renderer.surfaceTexture;

							program.checkGlError("onDrawFrame start");
							// The SurfaceTexture's transform is fed to the shader as the texture
							// matrix, while the MVP matrix is reset to identity.
							surfaceTexture.getTransformMatrix(program.transformMatrix);

							// clear to green before drawing the frame
							GLES20.glClearColor(0.0f, 1.0f, 0.0f, 1.0f);
							GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

							GLES20.glUseProgram(program.program);
							program.checkGlError("glUseProgram");

							GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
							GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, program.textureId);

							// interleaved vertex data: 3 position floats and 2 texture floats, 20 bytes per vertex
							program.vertices.position(0);
							GLES20.glVertexAttribPointer(program.positionHandle, 3, GLES20.GL_FLOAT, false, 20, program.vertices);
							program.checkGlError("glVertexAttribPointer maPosition");
							GLES20.glEnableVertexAttribArray(program.positionHandle);
							program.checkGlError("glEnableVertexAttribArray maPositionHandle");
							// Position 3 skips the three position floats, so the texture pointer
							// starts at the first texture coordinate with the same 20-byte stride.
							program.vertices.position(3);
							GLES20.glVertexAttribPointer(program.textureCoordHandle, 2, GLES20.GL_FLOAT, false, 20, program.vertices);
							program.checkGlError("glVertexAttribPointer maTextureHandle");
							GLES20.glEnableVertexAttribArray(program.textureCoordHandle);
							program.checkGlError("glEnableVertexAttribArray maTextureHandle");

							Matrix.setIdentityM(program.mvpMatrix, 0);
							GLES20.glUniformMatrix4fv(program.mvpMatrixHandle, 1, false, program.mvpMatrix, 0);
							GLES20.glUniformMatrix4fv(program.stMatrixHandle, 1, false, program.transformMatrix, 0);

							GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

							program.checkGlError("glDrawArrays");
							GLES20.glFinish();

							// Microseconds become nanoseconds, so 33,333 us is set as 33,333,000
							// ns and each encoded frame keeps its source timestamp. The time has
							// to be set before the swap that submits the frame.
							EGLExt.eglPresentationTimeANDROID(session.progressListener.display, session.progressListener.surface, session.videoDecoderBufferInfo.presentationTimeUs * 1000);
							EGL14.eglSwapBuffers(session.progressListener.display, session.progressListener.surface);
						}
						// A surface-input encoder gets end-of-stream through
						// signalEndOfInputStream rather than through a queued buffer.
						if ((session.videoDecoderBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
							session.videoDecoderDone = true;
							session.videoEncoder.signalEndOfInputStream();
						}
					}
				}
			}

			if (session.hasEncoders()) {
				// One decoded audio buffer is in flight at a time. While pendingTrackIndex is set,
				// no new decoder output is dequeued, and the else branch copies the pending buffer
				// instead.
				if (!session.audioDecoderDone && session.pendingTrackIndex == -1 && (session.outputAudioFormat == null || session.muxerStarted)) {
					int encoderStatus = session.audioDecoder.dequeueOutputBuffer(session.audioDecoderBufferInfo, TIMEOUT_USEC);
					if (encoderStatus != MediaCodec.INFO_TRY_AGAIN_LATER) {
						if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
							session.audioDecoderOutputBuffers = session.audioDecoder.getOutputBuffers();
						}
						else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
						}
						else {
							if ((session.audioDecoderBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
								session.audioDecoder.releaseOutputBuffer(encoderStatus, false);
							}
							else {
								// Holds a decoder output buffer index. The buffer stays owned by
								// the decoder until it is released below.
								session.pendingTrackIndex = encoderStatus;
							}
						}
					}
				}
				else if (session.pendingTrackIndex != -1) {
					int encoderInputBuffIndex = session.audioEncoder.dequeueInputBuffer(TIMEOUT_USEC);
					// With no free encoder input buffer, the pending buffer stays and the copy is
					// retried on a later pass.
					if (encoderInputBuffIndex >= 0) {
						ByteBuffer encoderInputBuffer = session.audioEncoderInputBuffers[encoderInputBuffIndex];
						int size = session.audioDecoderBufferInfo.size;
						long presentationTime = session.audioDecoderBufferInfo.presentationTimeUs;
						if (size >= 0) {
							// duplicate gives an independent position and limit, so narrowing it
							// to offset through offset + size leaves the decoder buffer untouched.
							// The decoder's flags, end-of-stream included, are passed on to the
							// encoder.
							ByteBuffer encoderOutputBuffer = session.audioDecoderOutputBuffers[session.pendingTrackIndex].duplicate();
							encoderOutputBuffer.position(session.audioDecoderBufferInfo.offset);
							encoderOutputBuffer.limit(session.audioDecoderBufferInfo.offset + size);
							encoderInputBuffer.position(0);
							encoderInputBuffer.put(encoderOutputBuffer);
							session.audioEncoder.queueInputBuffer(encoderInputBuffIndex, 0, size, presentationTime, session.audioDecoderBufferInfo.flags);
						}
						// The decoder buffer is released whether or not data was copied. Clearing
						// the index lets the next decoder output be dequeued.
						session.audioDecoder.releaseOutputBuffer(session.pendingTrackIndex, false);
						session.pendingTrackIndex = -1;
						if ((session.audioDecoderBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
							session.audioDecoderDone = true;
					}
				}
			}

			if (!session.videoOutputDone && (session.outputVideoFormat == null || session.muxerStarted)) {
				int decoderOutputBufIndex = session.videoEncoder.dequeueOutputBuffer(session.videoEncoderBufferInfo, TIMEOUT_USEC);

				if (decoderOutputBufIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
					if (decoderOutputBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED)
						session.videoEncoderOutputBuffers = session.videoEncoder.getOutputBuffers();
					else if (decoderOutputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED)
						session.outputVideoFormat = session.videoEncoder.getOutputFormat();
					else {
						ByteBuffer decoderOutputBuffer = session.videoEncoderOutputBuffers[decoderOutputBufIndex];
						// Codec-config buffers are not written, because the muxer takes that data
						// from the track format.
						if ((session.videoEncoderBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
							session.videoEncoder.releaseOutputBuffer(decoderOutputBufIndex, false);
						}
						else {
							// Zero-size buffers are not written but can still carry the
							// end-of-stream flag checked next.
							if (session.videoEncoderBufferInfo.size != 0)
								session.muxer.writeSampleData(session.videoTrackIndex, decoderOutputBuffer, session.videoEncoderBufferInfo);
							if ((session.videoEncoderBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
								session.videoOutputDone = true;
							session.videoEncoder.releaseOutputBuffer(decoderOutputBufIndex, false);
						}
					}
				}
			}

			if (session.hasEncoders() && !session.audioEncoderDone && (session.outputAudioFormat == null || session.muxerStarted)) {
				int encoderOutputBufIndex = session.audioEncoder.dequeueOutputBuffer(session.audioEncoderBufferInfo, TIMEOUT_USEC);

				if (encoderOutputBufIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
					if (encoderOutputBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED)
						session.audioEncoderOutputBuffers = session.audioEncoder.getOutputBuffers();
					else if (encoderOutputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED)
						session.outputAudioFormat = session.audioEncoder.getOutputFormat();
					else {
						ByteBuffer encoderOutputBuffer = session.audioEncoderOutputBuffers[encoderOutputBufIndex];
						if ((session.audioEncoderBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
							session.audioEncoder.releaseOutputBuffer(encoderOutputBufIndex, false);
						}
						else {
							if (session.audioEncoderBufferInfo.size != 0)
								session.muxer.writeSampleData(session.audioTrackIndex, encoderOutputBuffer, session.audioEncoderBufferInfo);
							if ((session.audioEncoderBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
								session.audioEncoderDone = true;
							session.audioEncoder.releaseOutputBuffer(encoderOutputBufIndex, false);
						}
					}
				}
			}

			// Starts once the video format and, when there is audio, the audio format are known.
			// Tracks must be added before start, and the returned indices are what writeSampleData
			// uses.
			if (!session.muxerStarted && (session.outputAudioFormat != null || !session.hasEncoders())) {
				if (session.outputVideoFormat != null) {
					session.videoTrackIndex = session.muxer.addTrack(session.outputVideoFormat);
					if (session.hasEncoders())
						session.audioTrackIndex = session.muxer.addTrack(session.outputAudioFormat);
					session.muxer.start();
					session.muxerStarted = true;
				}
			}
		}
	}

	/**
	 * Returns the first encoder in MediaCodecList order whose supported types include mimeType,
	 * ignoring case. With none it throws IllegalArgumentException, which ends transcodeVideo
	 * before anything is opened.
	 */
	public static MediaCodecInfo findEncoderForType(String mimeType) {
		for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
			MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
			if (!codecInfo.isEncoder())
				continue;

			for (String type : codecInfo.getSupportedTypes()) {
				if (type.equalsIgnoreCase(mimeType))
					return codecInfo;
			}
		}

		throw new IllegalArgumentException("Can't find codec for " + mimeType);
	}

	/**
	 * 10,000 microseconds, so each dequeue in the loop waits at most 10 ms.
	 */
	private final static long TIMEOUT_USEC = 10000;

	/**
	 * Stops then releases each codec, each call in its own try. A codec that never started, or was
	 * already released, does not keep the rest from being freed. Null entries, for codecs never
	 * created, are skipped.
	 */
	public final void releaseCodecs(MediaCodec... codecs) {
		if (codecs == null) return;
		for (MediaCodec codec : codecs) {
			if (codec == null) continue;
			try {
				codec.stop();
			} catch (Throwable ignore) {
			}
			try {
				codec.release();
			} catch (Throwable ignore) {
			}
		}
	}

	/**
	 * Releases each extractor and swallows errors. A null entry ends the whole loop, so extractors
	 * after it are not released.
	 */
	public final void releaseExtractors(MediaExtractor... extractors) {
		if (extractors == null) return;
		for (MediaExtractor extractor : extractors) {
			if (extractor == null) return;
			try {
				extractor.release();
			} catch (Throwable ignore) {
			}
		}
	}

	/**
	 * Gives the share of maxSize used as the first bitrate target, on the same thresholds as the
	 * dimension cap. Example: maxSize 700,000 and 3000 ms give 0.9. A duration of exactly 5000 ms
	 * matches neither comparison, so below 2096152 it falls through to 0.6.
	 */
	public final float getCompressionRatio(int maxSize, long duration) {
		if (maxSize >= 2096152)
			return 1.0f;
		else if (maxSize >= 1047576 && duration < 5000)
			return 1.0f;
		else if (maxSize >= 1047576 && duration > 5000)
			return 0.9f;
		else if (maxSize >= 613400 && duration < 5000)
			return 0.9f;
		else if (maxSize >= 613400 && duration > 5000)
			return 0.7f;
		return 0.6f;
	}

	// rethrows any throwable, checked or not, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased and not checked at run time, so the original throwable
		// propagates unchanged. The RuntimeException return type only lets callers write throw
		// sneakyThrow(t).
		throw (T) thrown;
	}

}
