package com.qualezo.lib;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The flag values last served by the configuration service, as text, keyed by the flag names the
 * service knows. Each update replaces the whole set.
 */
public class FlagValueSource {
    private volatile Map<String, String> values = Collections.emptyMap();

    /** The current values; the map does not change after it is handed out. */
    public Map<String, String> getValues() {
        return values;
    }

    public void update(Map<String, String> served) {
        values = Collections.unmodifiableMap(new HashMap<>(served));
    }
}
