/*
 * A value that compares, hashes and prints by its name alone; a null name is allowed.
 */
package com.qualezo.lib;

/**
 * A value that is known by its name; equal names make equal values.
 */
public class NamedBase {
    public final String name;

    public NamedBase(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The classes must match exactly, so instances of two different subclasses with the same
        // name are unequal.
        if (other == null || other.getClass() != getClass()) {
            return false;
        }
        String otherName = ((NamedBase) other).name;
        return name == null ? otherName == null : name.equals(otherName);
    }

    @Override
    public int hashCode() {
        // A null name hashes to 0, which agrees with equals treating two null names as equal.
        return name == null ? 0 : name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
