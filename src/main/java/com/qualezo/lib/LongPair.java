/*
 * Immutable pair of longs compared by value, usable as a hash key.
 */
package com.qualezo.lib;

public class LongPair {
    public final long first, second;
    public LongPair(long first, long second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (!(o instanceof LongPair)) {
            return false;
        }
        LongPair oIp = (LongPair) o;
        return first == oIp.first && second == oIp.second;
    }

    @Override
    public int hashCode() {
        // Order matters: (1, 2) hashes to 31 + 2 = 33, while (2, 1) hashes to 62 + 1 = 63.
        return 31 * Long.hashCode(first) + Long.hashCode(second);
    }

    @Override
    public String toString() {
        // Prints as first/second, for example 3/7.
        return first + "/" + second;
    }
}
