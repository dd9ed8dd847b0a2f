package com.qualezo.lib;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Plays one {@link GifAnimationSpec} for a {@link Listener}: a {@link GifAnimationTask} decodes the
 * frames into one bitmap, the listener gets that bitmap with the first frame and is told to redraw
 * after each later one. Once cancelled, the target passes nothing on any more.
 */
public class GifFrameTarget implements GifAnimationTask.FrameListener {

    /** Told of the frames of the target it listens to. */
    public interface Listener {
        /** The first frame is in {@code bitmap}; later frames are decoded into the same bitmap. */
        void onFrameLoaded(Bitmap bitmap, GifFrameTarget target);

        /** The bitmap holds a new frame. */
        void onFrameInvalidated(GifFrameTarget target);
    }

    /** Passes the task's frames on to the listener while the target is not cancelled. */
    public class Callback {
        public void onFirstFrame(Bitmap bitmap, GifFrameTarget target) {
            if (!cancelled && bitmap != null) {
                listener.onFrameLoaded(bitmap, target);
                if (!animate) {
                    stopTask();
                }
            }
        }

        public void onFrameUpdated(GifFrameTarget target) {
            if (!cancelled) {
                listener.onFrameInvalidated(target);
            }
        }
    }

    public final Context context;
    public final Listener listener;
    public final GifAnimationSpec spec;
    public final Callback callback = new Callback();
    /** The task decoding the frames; null until {@link #start}. */
    public GifAnimationTask task;
    public boolean cancelled;
    /** False to stop after the first frame. */
    public boolean animate = true;

    public GifFrameTarget(Context context, Listener listener, GifAnimationSpec spec) {
        this.context = context;
        this.listener = listener;
        this.spec = spec;
    }

    /**
     * Starts decoding on the calling thread's looper, once per target. With {@code animate} false
     * only the first frame is shown and the decoding stops there.
     */
    public void start(boolean animate) {
        if (task != null || cancelled) {
            return;
        }
        this.animate = animate;
        task = new GifAnimationTask(this, spec);
        task.running = true;
        task.scheduleDecode();
    }

    /** Stops the playback; the listener hears nothing more. The last frame stays in its bitmap. */
    public void cancel() {
        cancelled = true;
        stopTask();
    }

    public boolean isRunning() {
        return task != null && task.running && !cancelled;
    }

    private void stopTask() {
        GifAnimationTask task = this.task;
        if (task != null && task.running) {
            // An error ends the task at its next frame and releases its extractor there; a frame
            // already waiting for its time is dropped now.
            task.error = true;
            task.running = false;
            task.handler.removeCallbacks(task);
        }
    }

    @Override
    public String toString() {
        return "GifFrameTarget[" + spec + (cancelled ? ",cancelled]" : "]");
    }
}
