/*
 * Contract for a typed value with a key, a file name and a description that can be read, written,
 * removed and checked for persistence.
 */
package com.qualezo.lib;

public interface PersistentValue<T> {

    String getDescription();

    String getKey();

    String getFileName();

    T get();

    void set(T newValue);

    void remove();

    boolean isPersisted();
}
