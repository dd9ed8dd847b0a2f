package com.qualezo.lib;

import java.util.ArrayList;
import java.util.List;

public final class ToStringHelper2 {
    public final Object instance;
    public final List<String> values;

    /**
     * The marker argument is not stored.
     */
    public ToStringHelper2(Object instance, AccessMarker marker) {
        Checks.checkNotNull(instance);
        this.instance = instance;
        this.values = new ArrayList<String>();
    }

    /** Adds a name/value pair to the formatted output in {@code name=value} format. */
    public final ToStringHelper2 addValue(String name, Object value) {
        // A null name is rejected; a null value prints as "null".
        Checks.checkNotNull((Object) name);
        values.add(name + "=" + String.valueOf(value));
        return this;
    }

    /**
     * Returns the simple class name followed by the added pairs in braces.
     * 
     * <p>After calling this method, you can keep adding more properties to later call toString() again and get more output.
     */
    @Override
    public final String toString() {
        // Output looks like Foo{a=1, b=null}; no separator after the last pair.
        StringBuilder builder = new StringBuilder(100).append(instance.getClass().getSimpleName()).append('{');
        int size = values.size();
        for (int i = 0; i < size; i++) {
            builder.append(values.get(i));
            if (i < size - 1) {
                builder.append(", ");
            }
        }
        return builder.append('}').toString();
    }
}
