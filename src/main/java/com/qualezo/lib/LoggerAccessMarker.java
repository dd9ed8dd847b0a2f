package com.qualezo.lib;

/**
 * Only marks the constructor signatures of {@link MlNaturalLanguageLogger} that are meant for its
 * own factory; no instance is ever made, callers pass null.
 */
public final class LoggerAccessMarker {
    private LoggerAccessMarker() {
    }
}
