package com.qualezo.lib;

import android.os.Bundle;

/**
 * A value of a screen kept across re-creation in its saved-instance-state bundle.
 */
public interface BundleState<T> {
    /** Writes the current value into {@code outState}. */
    void saveTo(Bundle outState);

    /** Takes the saved value from {@code state} when it holds one; returns the current value. */
    T restoreFrom(Bundle state);
}
