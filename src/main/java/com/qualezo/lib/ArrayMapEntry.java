/*
 * Holds one key and value of an ArrayMap's sorted list, tied to its owning map so that setValue
 * refuses changes once that map is immutable; entries order by key alone, while equality and hash
 * use both key and value as any Map.Entry does.
 */
package com.qualezo.lib;

import java.util.Map;

/**
 * An entry of an {@link ArrayMap}'s sorted list. The key is fixed; the value changes only while the
 * owning map is mutable. Equality and hash follow the Map.Entry contract.
 */
public final class ArrayMapEntry implements Map.Entry, Comparable<ArrayMapEntry> {
    public final ArrayMap owner;
    public final Comparable key;
    public Object value;

    public ArrayMapEntry(ArrayMap owner, Comparable key, Object value) {
        this.owner = owner;
        this.key = key;
        this.value = value;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int compareTo(ArrayMapEntry other) {
        return key.compareTo(other.key);
    }

    @Override
    public Object getKey() {
        return key;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public Object setValue(Object newValue) {
        // Throws UnsupportedOperationException after the owner's makeImmutable, before the value
        // is touched.
        owner.checkMutable();
        Object old = value;
        value = newValue;
        return old;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Map.Entry)) {
            return false;
        }
        Map.Entry other = (Map.Entry) obj;
        Object otherKey = other.getKey();
        Object otherValue = other.getValue();
        // Any Map.Entry can match, so this entry equals a TreeMap entry with equal key and value;
        // a null key or value matches only null.
        return (key == null ? otherKey == null : key.equals(otherKey))
                && (value == null ? otherValue == null : value.equals(otherValue));
    }

    @Override
    public int hashCode() {
        return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
