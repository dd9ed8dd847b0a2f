package com.qualezo.lib;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * A view to show as an overlay window for a while, queued on {@link ViewOverlayHandler}. It may
 * be dismissed before its turn, and then it is never shown.
 */
public class WindowTask {

    public final Context context;
    public final ViewWrapper view;
    public final WindowManager.LayoutParams layoutParams;
    /** When the task was made, in uptime milliseconds. */
    public final long timestamp;
    public final long displayDuration;
    private boolean dismissed;
    private boolean detached;

    public WindowTask(Context context, ViewWrapper view, long displayDuration) {
        this.context = context;
        this.view = view;
        this.displayDuration = displayDuration;
        this.timestamp = SystemClock.uptimeMillis();
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    public WindowManager getWindowManager() {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /** How long the window stays, in milliseconds. */
    public long getDisplayDuration() {
        return displayDuration;
    }

    public void dismiss() {
        dismissed = true;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    /** Called once the window has been taken off the screen. */
    public void onDetached() {
        detached = true;
        dismissed = true;
    }

    public boolean isDetached() {
        return detached;
    }
}
