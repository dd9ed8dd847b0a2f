package com.qualezo.lib;

/** Told where a tracked view now is (its left and top on the screen). */
public interface PositionListener {
    void onPositionChanged(int left, int top);
}
