package com.qualezo.lib;

import java.util.HashMap;
import java.util.Map;

public class SpringConfigRegistry {
    /**
     * Shared registry prefilled with SpringConfig.defaultConfig named "default config".
     */
    public static final SpringConfigRegistry INSTANCE = new SpringConfigRegistry(true);
    public final Map<SpringConfig, String> springConfigMap;

    public SpringConfigRegistry(boolean addDefaults) {
        this.springConfigMap = new HashMap();
        if (addDefaults) {
            SpringConfig springConfig = SpringConfig.defaultConfig;
            // Throws when SpringConfig.defaultConfig is still null as this registry is built.
            if (springConfig == null) {
                throw new IllegalArgumentException("springConfig is required");
            }
            if (!this.springConfigMap.containsKey(springConfig)) {
                this.springConfigMap.put(springConfig, "default config");
            }
        }
    }
}
