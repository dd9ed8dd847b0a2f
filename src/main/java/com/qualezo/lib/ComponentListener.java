package com.qualezo.lib;

/**
 * Marker type grouping Component.Listener under this package's name.
 */
public interface ComponentListener extends Component.Listener {
}
