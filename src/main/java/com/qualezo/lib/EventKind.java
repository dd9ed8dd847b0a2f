package com.qualezo.lib;

/** The natural-language feature a {@link StatsEvent} reports on. */
public enum EventKind {
    LANGUAGE_ID,
    SMART_REPLY
}
