package com.qualezo.lib;

/** Makes a new, empty, mutable message of the type of a default instance. */
public interface InstanceSchema {
    Object newInstance(Object defaultInstance);
}
