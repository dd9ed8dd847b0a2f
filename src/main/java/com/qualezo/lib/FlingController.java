package com.qualezo.lib;

/**
 * Holds the callback that a fling ({@link FlingScroller}) moves the page through.
 */
public final class FlingController {
    private FlingController() {
    }

    public interface Callback {
        void onPageChanged();
    }
}
