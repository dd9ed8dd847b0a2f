package com.qualezo.lib;

/**
 * The settings of a spring that panels set before starting it. {@link Spring} is the one
 * implementation; it reads these fields on every step.
 */
public abstract class SpringMotion extends AppSpring {

    /** When set, the spring stops as soon as it reaches or passes its end value. */
    public boolean clampOvershoot;

    /** Below this speed (and displacement) the spring counts as settled. */
    public double restThreshold = 0.005;

    public abstract void setConfig(SpringConfig config);

    public abstract void addListener(SpringListener listener);
}
