package com.qualezo.lib;

/**
 * Unchecked, so callers need not declare it; the no-arg form carries no message.
 */
public class ConfigException extends RuntimeException {
    public ConfigException(String str) {
        super(str);
    }

    public ConfigException() {
    }
}
