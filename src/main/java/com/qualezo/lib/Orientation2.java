package com.qualezo.lib;

public enum Orientation2 {
    PORTRAIT(1),
    LANDSCAPE(0),
    NONE(-1),
    ;

    /**
     * NONE is -1 because 0 is a real value here (LANDSCAPE).
     */
    public final int value;

    Orientation2(int value) {
        this.value = value;
    }
}
