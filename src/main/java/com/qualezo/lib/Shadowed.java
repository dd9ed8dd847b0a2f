package com.qualezo.lib;

/** A view that draws a divider shadow at an edge, switched on and off through its delegate. */
public interface Shadowed {
    ViewDividerHelper getShadowDelegate();
}
