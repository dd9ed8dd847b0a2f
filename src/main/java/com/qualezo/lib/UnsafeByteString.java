package com.qualezo.lib;

/**
 * The copier {@link ImmutableBytes#DEFAULT_IMPL} uses on Android: it copies the slice into a new
 * array with {@link System#arraycopy}, where {@link ArrayCopier} (used elsewhere) goes through
 * {@link java.util.Arrays#copyOfRange}. Either way later writes to the source never show in the
 * byte string.
 */
public final class UnsafeByteString implements ByteTransformer {

    public UnsafeByteString(ByteSequenceIterator unused) {
    }

    @Override
    public final byte[] transform(byte[] buffer, int index, int length) {
        byte[] copy = new byte[length];
        System.arraycopy(buffer, index, copy, 0, length);
        return copy;
    }
}
