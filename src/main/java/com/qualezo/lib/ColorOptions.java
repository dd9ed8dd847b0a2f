package com.qualezo.lib;

/** Which way ColorTransformer moves a colour's brightness. */
public class ColorOptions {
    public final boolean darken;
    public final boolean lighten;

    public ColorOptions(boolean darken, boolean lighten) {
        this.darken = darken;
        this.lighten = lighten;
    }
}
