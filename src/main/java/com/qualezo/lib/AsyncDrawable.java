package com.qualezo.lib;

import android.graphics.drawable.ColorDrawable;

import java.lang.ref.WeakReference;

/**
 * The plain-colour placeholder an image view shows while an {@link ImageLoadTask} loads its
 * bitmap. It remembers the task (weakly, so the task can be collected once done), which lets a
 * later bind of the same view find the running load and keep or cancel it.
 */
public class AsyncDrawable extends ColorDrawable {
    public final WeakReference<ImageLoadTask> taskReference;

    public AsyncDrawable(ImageLoadTask task, int color) {
        super(color);
        this.taskReference = new WeakReference<>(task);
    }
}
