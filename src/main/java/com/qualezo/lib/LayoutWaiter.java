/*
 * Walks the views held by viewSource. A view whose height and width are both zero or less gets a
 * pre-draw listener built with this runnable, and a view with any size makes a call to
 * MraidController.b.a.a with viewSource.
 */
package com.qualezo.lib;

import android.view.View;

import com.mopub.mraid.MraidController;

public class LayoutWaiter implements Runnable {

    public final MraidController.b.a viewSource;

    public LayoutWaiter(final MraidController.b.a listenerWrapper) {
        this.viewSource = listenerWrapper;
    }

    @Override
    public void run() {
        for (final View view : viewSource.a) {
            if (view.getHeight() <= 0 && view.getWidth() <= 0) {
                view.getViewTreeObserver().addOnPreDrawListener(new ViewPreDrawListener(this, view));
            } else {
                MraidController.b.a.a(viewSource);
            }
        }
    }

}
