/*
 * Holds a shared registry that defaults lazily to one empty registry. The static setup tries to
 * load an extension class and then creates that empty registry.
 */
package com.qualezo.lib;

import java.util.Collections;
import java.util.HashMap;

public class LiteExtensionRegistry {
    public static volatile LiteExtensionRegistry instance;
    public static final LiteExtensionRegistry EMPTY;

    static {
        try {
            // Only loads the class; the result is not kept.
            Class.forName("com.google.protobuf.Extension");
        } catch (ClassNotFoundException e) {
            // the extension class is optional
        }
        EMPTY = new LiteExtensionRegistry(true);
    }

    public LiteExtensionRegistry() {
        new HashMap<>();
    }

    public static LiteExtensionRegistry getEmptyRegistry() {
        return EMPTY;
    }

    /**
     * Double-checked locking: the volatile field is read once outside the lock and again inside,
     * so only a caller that still finds it null there sets it to EMPTY.
     */
    public static LiteExtensionRegistry getInstance() {
        LiteExtensionRegistry extensionRegistry = instance;
        if (extensionRegistry == null) {
            synchronized (LiteExtensionRegistry.class) {
                extensionRegistry = instance;
                if (extensionRegistry == null) {
                    extensionRegistry = EMPTY;
                    instance = extensionRegistry;
                }
            }
        }
        return extensionRegistry;
    }

    public LiteExtensionRegistry(boolean isEmpty) {
        Collections.emptyMap();
    }
}
