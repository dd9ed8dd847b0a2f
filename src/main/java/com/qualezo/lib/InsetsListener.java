package com.qualezo.lib;

/** Hears the system window insets that a view is given. */
public interface InsetsListener {
    void applyInsets(Insets insets);
}
