/*
 * Fixed-capacity stack of reusable objects: acquire takes the most recently released item, or null
 * when empty, and release pushes one back.
 */
package com.qualezo.lib;

public class ObjectPool2<T> {
    public final Object[] items;
    public int size;
    public ObjectPool2(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        items = new Object[maxSize];
    }

    @SuppressWarnings("unchecked")
    public T acquire() {
        T item = null;
        if (size > 0) {
            final int lastPooledIndex = size - 1;
            item = (T) items[lastPooledIndex];
            // Clearing the slot keeps the pool from holding a reference to an item it has handed
            // out.
            items[lastPooledIndex] = null;
            size--;
        }
        return item;
    }

    public boolean release(T item) {
        boolean foundInPool = false;
        // Identity scan over the pooled items; releasing the same instance twice throws.
        for (int i = 0; i < size; i++) {
            if (items[i] == item) {
                foundInPool = true;
                break;
            }
        }
        if (foundInPool) {
            throw new IllegalStateException("Already in the pool!");
        }
        boolean released = false;
        // When the pool is full, the item is not stored and false is returned.
        if (size < items.length) {
            items[size] = item;
            size++;
            released = true;
        }
        return released;
    }
}
