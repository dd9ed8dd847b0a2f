package com.qualezo.lib;

/**
 * Byte sequence backed by the array given to the constructor. The array is stored as is, not
 * copied, so later writes to it show through here.
 */
public class LiteralByteArray extends ImmutableBytes {
    public final byte[] bytes;

    public LiteralByteArray(byte[] bytes) {
        // Null is rejected up front, so every accessor can index the array without a null check.
        if (bytes == null) {
            throw new NullPointerException();
        }
        this.bytes = bytes;
    }

    @Override
    public byte byteAt(int index) {
        return this.bytes[index];
    }

    @Override
    public byte byteAtUnchecked(int index) {
        return this.bytes[index];
    }

    @Override
    public int size() {
        return this.bytes.length;
    }

    /**
     * Always zero: the content starts at the first element and spans the whole array.
     */
    public int offset() {
        return 0;
    }

    /**
     * Compares this {@link LiteralByteArray} to the specified object.
     *
     * @param other the object to compare to
     * @return {@code true} if the objects are the same; {@code false} otherwise.
     */
    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ImmutableBytes)) {
            return false;
        }

        if (size() != ((ImmutableBytes) other).size()) {
            return false;
        }
        // Two empty sequences are equal whatever their concrete types.
        if (size() == 0) {
            return true;
        }

        if (other instanceof LiteralByteArray) {
            LiteralByteArray otherAsLiteral = (LiteralByteArray) other;
            // If either of the hash codes are computed and disagree, then the objects disagree
            int thisHash = hash;
            int thatHash = otherAsLiteral.hash;
            // A hash of zero counts as not yet computed. Only two computed, differing hashes end
            // the check early.
            if (thisHash != 0 && thatHash != 0 && thisHash != thatHash) {
                return false;
            }
            int length = size();

            if (length > otherAsLiteral.size()) {
                StringBuilder buffer = new StringBuilder(40);
                buffer.append("Length too large: ").append(length);
                buffer.append(size());
                throw new IllegalArgumentException(buffer.toString());
            }
            if (length > otherAsLiteral.size()) {
                throw new IllegalArgumentException(
                        StringHelper.buildMessage(59, "Ran off end of other: 0, ", length, ", ", otherAsLiteral.size()));
            }

            byte[] thisBytes = this.bytes;
            byte[] thatBytes = otherAsLiteral.bytes;
            int thisLimit = offset() + length;
            // Lengths are already known to match, so only this side's limit bounds the walk from
            // each side's offset.
            for (int i = offset(), j = otherAsLiteral.offset(); i < thisLimit; ++i, ++j) {
                if (thisBytes[i] != thatBytes[j]) {
                    return false;
                }
            }
            return true;
        }

        // If we can't guarantee an efficient comparison, use the generic implementation.
        return other.equals(this);
    }
}
