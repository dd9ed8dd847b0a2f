package com.qualezo.lib;

/** One segment of an animation curve, evaluated by its parameter t from 0 (start) to 1 (end). */
public interface Curve {
    float valueAt(float t);
}
