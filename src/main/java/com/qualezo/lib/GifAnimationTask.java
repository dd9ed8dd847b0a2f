/*
 * Plays an animated GIF by alternating two phases. A background decode extracts the next frame
 * into a shared pixel buffer. Back on the handler's thread, the task copies those pixels into a
 * bitmap and notifies the listener. Each finished decode calls deliverFrame, which either shows
 * the frame at once or posts this Runnable for its due time. Showing a frame schedules the next
 * decode. The loop stops on an error or once a single-frame image ends. Fields marked volatile are
 * written by the decode thread and read when frames are shown.
 */
package com.qualezo.lib;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.SystemClock;

import com.qualezo.lib.ui.common.gif.GifExtracterReaderImpl;
import com.qualezo.lib.ui.common.gif.GifExtractor;

import java.nio.Buffer;
import java.nio.IntBuffer;

public class GifAnimationTask implements Runnable {

    /**
     * Decodes on the executor, then passes the same task to deliverFrame once the decode
     * completes.
     */
    static class FrameDecodeTask extends AsyncTaskBase {
        @Override
        public Object doInBackground(final Object[] tasks) {
            final GifAnimationTask task = ((GifAnimationTask[]) tasks)[0];
            task.decodeFrame();
            return task;
        }

        @Override
        public void onPostExecute(final Object task) {
            ((GifAnimationTask) task).deliverFrame();
        }
    }

    /**
     * Created on the constructing thread, so posted frames run on that thread's looper.
     */
    public Handler handler = new Handler();
    public boolean running;
    public boolean frameDelivered;
    public int frameIndex;
    public volatile int frameDelay;
    public volatile boolean finished;
    public volatile boolean error;
    public volatile boolean decodeFailed;
    public volatile Bitmap bitmap;
    public volatile IntBuffer pixels;
    public volatile GifExtractor extractor;
    public int frameCount;
    /**
     * Exponential moving average of how late frames are shown, in milliseconds.
     */
    public double averageFrameTime = 0.0;
    /**
     * Uptime at which the next frame is due. A value of 0 means no frame has been shown yet.
     */
    public long nextFrameTime;
    public final FrameListener listener;
    public GifAnimationSpec source;

    public GifAnimationTask(final FrameListener listener, GifAnimationSpec source) {
        super();
        this.listener = listener;
        this.source = source;
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this);
    }

    @Override
    public void run() {
        if (nextFrameTime > 0) {
            final long actualDelay = SystemClock.uptimeMillis() - nextFrameTime;
            // Each sample carries 1% weight. For example, an average of 10 and a delay of 20 give
            // 10 * 0.99 + 20 * 0.01 = 10.1.
            averageFrameTime = averageFrameTime * (1.0 - 0.01) + actualDelay * 0.01;
            frameCount += 1;
        }

        // onFirstFrame receives the bitmap before this frame's pixels are copied into it.
        if (!frameDelivered) {
            final GifFrameTarget playback = (GifFrameTarget) listener;
            playback.callback.onFirstFrame(this.bitmap, playback);
            frameDelivered = true;
        }

        if (!decodeFailed) {
            if (pixels != null) {
                ((Buffer) pixels).position(0);
                this.bitmap.copyPixelsFromBuffer(pixels);
                final GifFrameTarget playback = (GifFrameTarget) listener;
                playback.callback.onFrameUpdated(playback);
            }
        }
        // The next deadline counts from now, using the delay recorded by the last decode.
        nextFrameTime = SystemClock.uptimeMillis() + frameDelay;
        // On failure the extractor is released and playback stops. Once finished, no further
        // decode is scheduled.
        if (error || decodeFailed) {
            if (this.extractor != null) {
                this.extractor.release();
                this.extractor = null;
            }
            running = false;
        } else if (!finished) {
            scheduleDecode();
        }
    }

    /**
     * Runs after a decode. It does the same work as run when the deadline has arrived, and
     * otherwise defers to run at the deadline.
     */
    public void deliverFrame() {
        // True when nextFrameTime is at or before now, including the initial 0.
        if (nextFrameTime < SystemClock.uptimeMillis() + 1) {
            if (nextFrameTime > 0) {
                final long actualDelay = SystemClock.uptimeMillis() - nextFrameTime;
                averageFrameTime = averageFrameTime * (1.0 - 0.01) + actualDelay * 0.01;
                frameCount += 1;
            }
            if (!frameDelivered) {
                final GifFrameTarget playback = (GifFrameTarget) listener;
                playback.callback.onFirstFrame(this.bitmap, playback);
                frameDelivered = true;
            }

            if (!decodeFailed) {
                if (pixels != null) {
                    ((Buffer) pixels).position(0);
                    this.bitmap.copyPixelsFromBuffer(pixels);
                    final GifFrameTarget playback = (GifFrameTarget) listener;
                    playback.callback.onFrameUpdated(playback);
                }
            }
            nextFrameTime = SystemClock.uptimeMillis() + frameDelay;
            if (error || decodeFailed) {
                if (this.extractor != null) {
                    this.extractor.release();
                    this.extractor = null;
                }
                running = false;
            } else if (!finished) {
                scheduleDecode();
            }
        } else {
            handler.postAtTime(this, nextFrameTime);
        }
    }

    /**
     * Runs off the main thread. It opens the extractor lazily and allocates the bitmap and buffer
     * only once, so they are reused after the extractor is reopened.
     */
    public final void decodeFrame() {
        if (extractor == null) {
            extractor = new GifExtractor(new GifExtracterReaderImpl(this.source.dataSource.open()), this.source.options);
            if (bitmap == null) {
                bitmap = extractor.createBitmap();
            }
            if (pixels == null) {
                pixels = extractor.createBuffer(bitmap);
            }
            // If allocation fails, error is set and the next run or deliverFrame stops playback.
            if (bitmap == null || pixels == null) {
                error = true;
                return;
            }
        }

        int n = 4;
        int v[] = new int[n];
        boolean hasFrame = false;

        // The extractor fills v. A nonzero v[0] means a frame was produced, v[1] gives its index
        // and v[2] gives its delay.
        decodeFailed = !extractor.extractFrame(frameIndex, v, pixels.array());
        if (v[0] != 0) {
            hasFrame = true;
        }

        // The extractor is released whenever nothing usable came back, so the next decode reopens
        // the source from scratch.
        if (decodeFailed || !hasFrame) {
            extractor.release();
            extractor = null;
        }
        if (decodeFailed) {
            error = true;
        } else {
            if (!hasFrame) {
                // past the last frame: restart from the beginning unless the image has at most one frame
                if (frameIndex > 1) {
                    frameIndex = 0;
                    // Decodes frame 0 in this same call, which reopens the extractor. The first
                    // loop frame is therefore ready without an empty cycle.
                    decodeFrame();
                } else {
                    finished = true;
                }
            } else {
                // Advances past the decoded frame. For example, v[1] = 4 makes the next request
                // frame 5.
                frameIndex = 1 + v[1];
                frameDelay = v[2];
            }
        }
    }

    /**
     * Every call creates a new task, because each AsyncTask instance can execute only once.
     */
    public final void scheduleDecode() {
        final FrameDecodeTask task = new FrameDecodeTask();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new GifAnimationTask[]{this});
    }

    /**
     * Empty type. The task casts the listener to GifFrameTarget before every callback.
     */
    public static interface FrameListener {
    }
}
