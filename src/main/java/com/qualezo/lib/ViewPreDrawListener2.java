/*
 * Pre-draw hook that updates the banner before each frame and returns true so drawing proceeds.
 */
package com.qualezo.lib;

import android.view.ViewTreeObserver;

public class ViewPreDrawListener2 implements ViewTreeObserver.OnPreDrawListener {
    public final BannerWrapper target;

    public ViewPreDrawListener2(BannerWrapper target) {
        this.target = target;
    }

    @Override
    public boolean onPreDraw() {
        target.update();
        return true;
    }
}
