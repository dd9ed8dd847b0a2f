package com.qualezo.lib;

import java.util.ArrayList;

/**
 * Hands out byte arrays of one size and takes them back for reuse; trim drops the ones not in use.
 */
public final class BufferAllocator {
    public final int allocationSize;
    public final ArrayList<SizedBytes> free = new ArrayList<>();

    public BufferAllocator(int allocationSize) {
        this.allocationSize = allocationSize;
    }

    public synchronized SizedBytes allocate() {
        if (free.isEmpty()) {
            return new SizedBytes(new byte[allocationSize], 0);
        }
        return free.remove(free.size() - 1);
    }

    public synchronized void release(SizedBytes allocation) {
        free.add(allocation);
    }

    public synchronized void release(SizedBytes[] allocations) {
        for (SizedBytes allocation : allocations) {
            free.add(allocation);
        }
    }

    public synchronized void trim() {
        free.clear();
    }
}
