package com.qualezo.lib;

/**
 * The plus panel's layout as the pages and bars above it see it: whether it sits at its normal
 * height, expanding it to the whole content, and laying it out again.
 */
public interface PanelConfig {
    /** Whether the panel is at its start (normal, not expanded) height. */
    boolean isAtStart();

    void setExpanded(boolean expanded);

    void refresh();
}
