package com.qualezo.lib;

import java.util.Map;

/**
 * Default values by name, held by {@link DefaultsHolder}; null values means no defaults.
 */
public final class Defaults {
    public final Map<String, Object> values;

    public Defaults(Map<String, Object> values) {
        this.values = values;
    }
}
