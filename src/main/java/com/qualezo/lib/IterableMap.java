package com.qualezo.lib;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An insertion-ordered map whose entry iteration walks a snapshot, so entries may be added or
 * removed while iterating (a provider may register another while the state is being saved).
 */
public class IterableMap<K, V> extends LinkedHashMap<K, V> {

    /** Iterates the entries present when called, in insertion order. */
    public Iterator<Map.Entry<K, V>> entryIterator() {
        return new ArrayList<>(entrySet()).iterator();
    }
}
