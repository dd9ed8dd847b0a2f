package com.qualezo.lib;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches a banner view before every draw and reports once, through {@link VisibilityListener},
 * when at least {@code minVisiblePx} of it has been on screen for {@code minVisibleMs}.
 */
public class BannerWrapper {
    /** Told once when the banner counts as seen. */
    public interface VisibilityListener {
        void onVisibilityChanged();
    }

    public final View view;
    public final int minVisiblePx;
    public final long minVisibleMs;
    public VisibilityListener listener;
    public long visibleSince = -1;
    public boolean reported;
    public final ViewPreDrawListener2 preDrawListener = new ViewPreDrawListener2(this);
    private final Rect rect = new Rect();

    public BannerWrapper(View view, int minVisiblePx, long minVisibleMs) {
        this.view = view;
        this.minVisiblePx = minVisiblePx;
        this.minVisibleMs = minVisibleMs;
    }

    public final void start() {
        ViewTreeObserver observer = view.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.addOnPreDrawListener(preDrawListener);
        }
    }

    public final void stop() {
        ViewTreeObserver observer = view.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(preDrawListener);
        }
        listener = null;
    }

    /** Checks the view's visible area; called before each draw. */
    public final void update() {
        if (reported) {
            return;
        }
        boolean visible = view.isShown() && view.getGlobalVisibleRect(rect)
                && (long) rect.width() * rect.height() >= minVisiblePx;
        if (!visible) {
            visibleSince = -1;
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (visibleSince < 0) {
            visibleSince = now;
        }
        if (now - visibleSince >= minVisibleMs) {
            reported = true;
            if (listener != null) {
                listener.onVisibilityChanged();
            }
        }
    }
}
