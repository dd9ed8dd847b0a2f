package com.qualezo.lib;

/**
 * Hosts that show a loading state and can be themed and colored.
 */
public interface StatusBarHost extends Themeable, BackgroundColorTarget {
    void startLoading();

    void stopLoading();

    boolean isLoading();
}
