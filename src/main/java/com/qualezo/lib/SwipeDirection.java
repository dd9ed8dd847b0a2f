/*
 * Swipe directions; static initialization sets horizontal true only for Right and Left.
 */
package com.qualezo.lib;

public enum SwipeDirection {
    Right,
    Left,
    Up,
    Down;

    SwipeDirection() {
        this.horizontal = false;
    }

    public boolean horizontal;

    static {
        Right.horizontal = true;
        Left.horizontal = true;
    }
}
