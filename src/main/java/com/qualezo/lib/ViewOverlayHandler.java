/*
 * Shows queued overlay windows one at a time through a handler. processQueue looks at the head
 * task and either posts a show message or, while that task's view is still shown, retries a second
 * later. The show step adds the view to the window manager and schedules its removal after the
 * task's display time plus 500 ms. The removal step takes the task off the queue, removes the
 * view, notifies the task and looks at the queue again half a second later. The head task also
 * leaves the queue at the show step when its activity is finishing.
 */
package com.qualezo.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class ViewOverlayHandler extends Handler {
    /**
     * Separate codes for the three message kinds that handleMessage tells apart.
     */
    private static final int MSG_SHOW_WINDOW =        0x415354;
    private static final int MSG_DISMISS_WINDOW =     0x525354;
    private static final int MSG_PROCESS_QUEUE =      0x445354;

    /**
     * Created lazily; getInstance is synchronized so that concurrent first calls build only one.
     * The no-argument Handler constructor binds it to the looper of the thread that makes the
     * first call.
     */
    public static ViewOverlayHandler instance;

    /**
     * Pending tasks. The head is the task being shown or waiting to be shown.
     */
    public final Queue<WindowTask> queue = new LinkedBlockingQueue<>();

    public static synchronized ViewOverlayHandler getInstance() {
        if (instance != null) return instance;
        instance = new ViewOverlayHandler();
        return instance;
    }

    public final void processQueue() {
        if (queue.isEmpty()) return;
        // peek rather than poll: the task stays queued while it is shown, and the dismiss step
        // removes it.
        WindowTask task = queue.peek();
        ViewWrapper view = task.view;
        boolean isShowing = view != null && view.isShown();
        if (!isShowing) {
            Message msg = obtainMessage(MSG_SHOW_WINDOW);
            msg.obj = task;
            sendMessage(msg);
        } else {
            // a window is still visible, try again later
            long delay = 1000L;
            Message msg = obtainMessage(MSG_PROCESS_QUEUE);
            msg.obj = task;
            sendMessageDelayed(msg, delay);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        WindowTask task = (WindowTask) msg.obj;
        switch (msg.what) {
            case MSG_SHOW_WINDOW:
                if (!task.isDismissed()) {
                    Context context = task.context;
                    // A task whose activity is destroyed or finishing is dropped without being
                    // shown.
                    if (context instanceof ThemedActivity && ((ThemedActivity) context).isDestroyedOrFinishing()) {
                        queue.poll();
                    } else {
                        WindowManager manager = task.getWindowManager();
                        ViewWrapper view = task.view;
                        WindowManager.LayoutParams params = task.layoutParams;
                        // Without a window manager nothing is added, but the dismiss is still
                        // scheduled. For example, a display duration of 3000 ms gives removal
                        // after 3500 ms.
                        if (manager != null) {
                            manager.addView(view.getView(), params);
                        }
                        long delay = task.getDisplayDuration() + 500;
                        Message msgDismiss = obtainMessage(MSG_DISMISS_WINDOW);
                        msgDismiss.obj = task;
                        sendMessageDelayed(msgDismiss, delay);
                    }
                }
                break;
            case MSG_DISMISS_WINDOW: {
                WindowManager manager = task.getWindowManager();
                ViewWrapper view = task.view;
                if (manager != null) {
                    queue.poll();
                    try {
                        // removeView throws IllegalArgumentException for a view that is not
                        // attached. That is ignored so the queue keeps moving.
                        manager.removeView(view.getView());
                    } catch (IllegalArgumentException ignored) {
                    }
                    // Waits half a second before the next task is looked at.
                    Message msgProcess = obtainMessage(MSG_PROCESS_QUEUE);
                    msgProcess.obj = task;
                    sendMessageDelayed(msgProcess, 500);
                    task.onDetached();
                }
                break;
            }
            case MSG_PROCESS_QUEUE:
                processQueue();
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this);
    }
}
