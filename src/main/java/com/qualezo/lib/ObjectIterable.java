package com.qualezo.lib;

import java.util.Collections;
import java.util.Iterator;

public final class ObjectIterable implements Iterable<Object> {
    @Override
    public Iterator<Object> iterator() {
        // Always returns the same shared empty iterator.
        return Collections.emptyIterator();
    }
}
