package com.qualezo.lib;

/** A view that a shared animation moves sideways, measured by its position on screen. */
public interface AnimationDelegateOwner {
    /** The x of the view's left edge on the screen, without its translation. */
    float getAbsoluteX();

    void setTranslationX(float translationX);
}
