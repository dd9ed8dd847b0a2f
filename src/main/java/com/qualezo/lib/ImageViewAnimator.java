package com.qualezo.lib;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * The zoom and pan of a gallery image. The view is held weakly, so an animator outliving its page
 * lets the view go; {@link #getTarget()} then returns null.
 */
public class ImageViewAnimator {
    public final WeakReference<View> target;

    public ImageViewAnimator(View target) {
        this.target = new WeakReference<>(target);
    }

    public View getTarget() {
        return target.get();
    }

    /** Back to the whole image: no zoom, no pan, no running animation. */
    public void reset() {
        View view = target.get();
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
    }
}
