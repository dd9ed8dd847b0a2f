package com.qualezo.lib;

import java.util.HashMap;
import java.util.Map;

public class SpringConfigRegistry {
    /**
     * Shared registry prefilled with SpringConfig.defaultConfig named "default config".
     */
    public static final SpringConfigRegistry a = new SpringConfigRegistry(true);
    public final Map<SpringConfig, String> b;

    public SpringConfigRegistry(boolean addDefaults) {
        this.b = new HashMap();
        if (addDefaults) {
            SpringConfig springConfig = SpringConfig.defaultConfig;
            // Throws when SpringConfig.defaultConfig is still null as this registry is built.
            if (springConfig == null) {
                throw new IllegalArgumentException("springConfig is required");
            }
            if (!this.b.containsKey(springConfig)) {
                this.b.put(springConfig, "default config");
            }
        }
    }
}
