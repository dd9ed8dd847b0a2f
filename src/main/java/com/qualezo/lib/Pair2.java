/*
 * Immutable pair of two values, compared field by field through Checks.objectsEqual and hashed by
 * XOR of both hashes, with a null value counted as zero.
 */
package com.qualezo.lib;

public class Pair2<F, S> {
    public final F first;
    public final S second;

    public Pair2(F first, S second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Pair2)) {
            return false;
        }
        Pair2<?, ?> p = (Pair2<?, ?>) o;
        return Checks.objectsEqual(p.first, first) && Checks.objectsEqual(p.second, second);
    }

    @Override
    public int hashCode() {
        // XOR makes swapped pairs hash alike, e.g. (a, b) and (b, a), and a pair of two equal
        // values hashes to 0.
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }

    @Override
    public String toString() {
        return StringBuilders.newBuilder("Pair{").append(String.valueOf(first)).append(" ").append(String.valueOf(second)).append("}").toString();
    }
}
