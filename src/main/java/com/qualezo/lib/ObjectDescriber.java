package com.qualezo.lib;

/** Short descriptions of objects for logs and toString methods. */
public final class ObjectDescriber {

    private ObjectDescriber() {
    }

    /** The simple class name and the identity hash, e.g. "TouchDispatcher@1a2b3c"; "null" for null. */
    public static String describe(Object o) {
        if (o == null) {
            return "null";
        }
        String name = o.getClass().getSimpleName();
        if (name.isEmpty()) {
            name = o.getClass().getName();
            name = name.substring(name.lastIndexOf('.') + 1);
        }
        return name + "@" + Integer.toHexString(System.identityHashCode(o));
    }
}
