package com.qualezo.lib;

/** Clone support of the extendable messages. */
public final class CloneHelper {
    private CloneHelper() {
    }

    /** Gives the clone its own copy of the original's kept fields. */
    public static void copyExtensions(ExtendableMessage<?> original, ExtendableMessage<?> cloned) {
        if (original.extensions != null) {
            cloned.extensions = original.extensions.copy();
        }
    }
}
