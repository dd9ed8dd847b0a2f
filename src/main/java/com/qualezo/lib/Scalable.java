package com.qualezo.lib;

public interface Scalable {
    public static interface Callback {
    }
    /**
     * setLevel takes a float, while getLevel returns an int.
     */
    void setLevel(float level);
    int getLevel();
    void reset();
}
