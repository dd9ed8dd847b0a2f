package com.qualezo.lib;

/** Takes usage records; the record is made only if the logger keeps it. */
public interface EventLogger {
    void log(Provider<MlEvent.Builder> event, LogEventType type);
}
