/*
 * Reads the display width and height from the controller's resources, plus the on-screen position
 * and size of three views, and passes each set to methods on the controller's i field. It then
 * hands i to notifyScreenMetrics on p, and on q when q.b() is true, before running the optional
 * callback.
 */
package com.qualezo.lib;

import android.util.DisplayMetrics;
import android.view.View;

import com.mopub.mraid.MraidController;

public class ScreenMetricsTask implements Runnable {
    public final Runnable callback;
    public final MraidController controller;
    public final View view;

    public ScreenMetricsTask(MraidController controller, View view, Runnable callback) {
        this.controller = controller;
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void run() {
        MraidController mraidController = this.controller;
        DisplayMetrics displayMetrics = mraidController.c.getResources().getDisplayMetrics();
        mraidController.i.a(displayMetrics.widthPixels, displayMetrics.heightPixels);
        // One two-element array is reused for every getLocationOnScreen call, and each reading is
        // passed on before the next call overwrites it.
        int[] location = new int[2];
        View currentView = this.controller.d();
        currentView.getLocationOnScreen(location);
        mraidController.i.c(location[0], location[1], currentView.getWidth(), currentView.getHeight());
        mraidController.e.getLocationOnScreen(location);
        this.controller.i.b(location[0], location[1], this.controller.e.getWidth(), this.controller.e.getHeight());
        this.view.getLocationOnScreen(location);
        this.controller.i.a(location[0], location[1], this.view.getWidth(), this.view.getHeight());
        mraidController.p.notifyScreenMetrics(mraidController.i);
        if (this.controller.q.b()) {
            mraidController.q.notifyScreenMetrics(mraidController.i);
        }
        // A null callback is allowed and is simply skipped.
        if (this.callback != null) {
            this.callback.run();
        }
    }
}
