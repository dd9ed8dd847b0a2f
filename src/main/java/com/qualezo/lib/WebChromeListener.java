package com.qualezo.lib;

/**
 * Implementations build the wrapped view for a spec through the given factory.
 */
public interface WebChromeListener {
    ViewWrapper create(ButtonSpec spec, ViewFactory viewFactory);
}
