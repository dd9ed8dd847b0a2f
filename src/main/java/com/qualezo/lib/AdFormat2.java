/*
 * Enum of two ad formats, display and video, whose toString returns the lowercase label given to
 * each constant.
 */
package com.qualezo.lib;

public enum AdFormat2 {
    DISPLAY("display"),
    VIDEO("video");
    
    public final String label;

    private AdFormat2(String str) {
        this.label = str;
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
