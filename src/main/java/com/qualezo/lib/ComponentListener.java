package com.qualezo.lib;

/**
 * Marker type grouping ComponentSpec.Listener under this package's name.
 */
public interface ComponentListener extends ComponentSpec.Listener {
}
