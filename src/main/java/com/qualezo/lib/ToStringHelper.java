package com.qualezo.lib;

/**
 * Short identity texts for {@code toString()} methods and debug logs: the simple class name and,
 * where an instance is meant, its identity hash in hex ("ConvoListFragment@1a2b3c"). None of these
 * call the object's own {@code toString()}, so they are safe to use inside it.
 */
public final class ToStringHelper {

    private final String name;
    private final StringBuilder fields = new StringBuilder();

    /**
     * A builder for one object's text, "Name{key=value, ...}", filled by {@link #add}. Made by
     * {@code Logger2.toStringHelper(o)}.
     */
    public ToStringHelper(String name) {
        this.name = name;
    }

    /** Adds "key=value"; an array value shows its elements (nested arrays too). */
    public ToStringHelper add(String key, Object value) {
        if (fields.length() > 0) {
            fields.append(", ");
        }
        fields.append(key).append('=');
        if (value != null && value.getClass().isArray()) {
            String s = java.util.Arrays.deepToString(new Object[] {value});
            fields.append(s, 1, s.length() - 1);
        } else {
            fields.append(value);
        }
        return this;
    }

    @Override
    public String toString() {
        return name + '{' + fields + '}';
    }

    /**
     * The simple class name; for anonymous and local classes, whose simple name is empty, the
     * binary name after the package (e.g. "Outer$1"). "null" for a null object.
     */
    public static String className(Object o) {
        if (o == null) {
            return "null";
        }
        Class<?> c = o.getClass();
        String simple = c.getSimpleName();
        if (simple.length() > 0) {
            return simple;
        }
        String name = c.getName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    public static String simpleName(Object o) {
        return className(o);
    }

    public static String shortName(Object o) {
        return className(o);
    }

    public static String getClassName(Object o) {
        return className(o);
    }

    /** The identity hash of the object in hex, "0" for null. */
    public static String objectIdHex(Object o) {
        return Integer.toHexString(System.identityHashCode(o));
    }

    /** Class name and identity hash: "Name@hex". */
    public static String identityOf(Object o) {
        if (o == null) {
            return "null";
        }
        return className(o) + '@' + objectIdHex(o);
    }

    public static String describe(Object o) {
        return identityOf(o);
    }

    public static String describeWithId(Object o) {
        return identityOf(o);
    }

    public static String describeBrief(Object o) {
        return identityOf(o);
    }

    public static String describeShort(Object o) {
        return identityOf(o);
    }

    public static String format(Object o) {
        return identityOf(o);
    }

    public static String toStringOf(Object o) {
        return identityOf(o);
    }

    public static String toDebugString(Object o) {
        return identityOf(o);
    }

    public static String objectId(Object o) {
        return identityOf(o);
    }

    public static String build(Object o) {
        return identityOf(o);
    }

    /** Appends the identity of {@code o} and then {@code prefix} (e.g. "[id=") to {@code sb}. */
    public static void appendHeader(Object o, StringBuilder sb, String prefix) {
        sb.append(identityOf(o)).append(prefix);
    }

    /** Appends {@code value} and {@code suffix} and returns the whole text. */
    public static String appendAndBuild(StringBuilder sb, Object value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }
}
