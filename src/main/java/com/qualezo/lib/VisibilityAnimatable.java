package com.qualezo.lib;

import android.view.View;

/** A view that can be shown and hidden with a fade run by its {@link VisibilityAnimator}. */
public interface VisibilityAnimatable {

    VisibilityAnimator getVisibileAnimationDelegate();

    void setViewVisibleAnimated(boolean visible);

    void setViewVisible(boolean visible);

    /** Sets the alpha without going through the animator. */
    void setAlphaDirect(float alpha);

    default boolean isViewVisible() {
        return this instanceof View && ((View) this).getVisibility() == View.VISIBLE;
    }

    default boolean isViewAttached() {
        return this instanceof View && ((View) this).isAttachedToWindow();
    }

    default boolean isAttachedAndVisible() {
        return isViewAttached() && this instanceof View && ((View) this).isShown();
    }
}
