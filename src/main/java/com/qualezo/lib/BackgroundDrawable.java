package com.qualezo.lib;

/** A view that lets a {@link BackgroundDelegate} draw beneath its content. */
public interface BackgroundDrawable {
    /** Replaces the delegate; null goes back to the plain background. */
    void setBackgroundDrawingDelegate(BackgroundDelegate delegate);
}
