package com.qualezo.lib;

/** Told when a native ad's click URL has been handled, whether it opened or not. */
public interface UrlHandlingListener {
    void onUrlHandled();
}
