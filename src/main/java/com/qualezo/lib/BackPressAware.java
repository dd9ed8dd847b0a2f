package com.qualezo.lib;

/** A screen that may handle the back key itself before the default back action. */
public interface BackPressAware {
    /** Returns true when the back press was handled and the default action must not run. */
    boolean handleBackPressed();
}
