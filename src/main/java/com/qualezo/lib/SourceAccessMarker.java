package com.qualezo.lib;

/**
 * Only marks constructor signatures meant for the element-source classes; no instance is ever
 * made, callers pass null.
 */
public final class SourceAccessMarker {
    private SourceAccessMarker() {
    }
}
