package com.qualezo.lib;

/** Hears the changes of a {@link Spring} as its system steps it. */
public interface SpringListener {
    /** Called after every step that moved the spring. */
    void onSpringUpdate(Spring spring);

    /** Called once when the spring settles at its end value. */
    void onSpringAtRest(Spring spring);

    /** Called when a spring at rest starts moving again; listeners that only follow updates ignore it. */
    default void onSpringActivate(Spring spring) {
        // no reaction by default
    }

    /** Called when the end value changes; listeners that only follow updates ignore it. */
    default void onSpringEndStateChange(Spring spring) {
        // no reaction by default
    }
}
