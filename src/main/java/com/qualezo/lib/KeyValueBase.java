/*
 * Abstract generic base, parameterized by key type K and value type V.
 */
package com.qualezo.lib;

import java.util.HashMap;

public abstract class KeyValueBase<K, V> {
    public KeyValueBase() {
        new HashMap<>();
    }
}
