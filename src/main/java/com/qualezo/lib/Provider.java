package com.qualezo.lib;

/** Gives a value when asked; it may make the value then, or hand out one made earlier. */
public interface Provider<T> {
    T get();

    /** A provider that always gives the given string. */
    static Provider<String> fromString(String value) {
        return () -> value;
    }
}
