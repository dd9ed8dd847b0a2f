package com.qualezo.lib;

/**
 * Short identities of objects for log lines.
 */
public final class DebugText {
    private DebugText() {
    }

    /** @return the simple class name and identity hash, e.g. "ApnList@1a2b3c", or "null" */
    public static String objectId(Object o) {
        if (o == null) {
            return "null";
        }
        return o.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(o));
    }
}
