package com.qualezo.lib;

/**
 * A spring as the panels that animate with it see it: whether it stops at its end value instead of
 * overshooting, and who hears its updates.
 */
public abstract class AppSpring {

    /** When set, the spring stops at its end value instead of overshooting it. */
    public boolean clamping;

    public abstract void addListener(SpringListener listener);
}
