package com.qualezo.lib;

/** A view whose content can be scaled as a whole, 1 being its natural size. */
public interface ScalableView {
    void setScale(float scale);

    float getScale();
}
