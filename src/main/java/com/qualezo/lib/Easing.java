package com.qualezo.lib;

/**
 * The easing curves of {@link EasingInterpolator}, in ordinal order: none, then in, out and in-out
 * for powers 2 (quad), 3 (cubic), 4 (quart) and 5 (quint).
 */
public enum Easing {
    LINEAR,
    QUAD_IN, QUAD_OUT, QUAD_IN_OUT,
    CUBIC_IN, CUBIC_OUT, CUBIC_IN_OUT,
    QUART_IN, QUART_OUT, QUART_IN_OUT,
    QUINT_IN, QUINT_OUT, QUINT_IN_OUT
}
