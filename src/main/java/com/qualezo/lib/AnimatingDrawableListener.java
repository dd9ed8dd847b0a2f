package com.qualezo.lib;

/**
 * Hears the animating drawables (spans) in a bubble's text and gives the colours to draw them in.
 */
public interface AnimatingDrawableListener {
    ColorItem getMaterialForSpans();

    void setAnimatingDrawableType(Class type);

    void onAnimatingDrawableUpdate();
}
