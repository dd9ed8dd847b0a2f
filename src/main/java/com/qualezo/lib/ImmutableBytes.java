/*
 * Base for an immutable byte sequence, with factories that wrap UTF-8 encoded strings or copies of
 * array ranges, a lazily cached hash, and byte iteration. toUtf8String and hashCode cast to
 * LiteralByteArray and read its backing array directly. The range copier is picked once, when the
 * class loads, by whether the runtime is Android.
 */
package com.qualezo.lib;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.Iterator;

public abstract class ImmutableBytes implements Serializable, Iterable<Byte> {

	public static final ImmutableBytes EMPTY;

	static {
		EMPTY = new LiteralByteArray(ByteStrings.EMPTY_BYTES);
	}

	public static final ByteTransformer DEFAULT_IMPL =
			RuntimeEnvironment.isAndroid() ? new UnsafeByteString(null) : new ArrayCopier(null);

	/**
	 * Cached hash code; 0 means not yet computed.
	 */
	public int hash = 0;

	/**
	 * Gets the byte at the given index.
	 */
	public abstract byte byteAt(int index);

	/**
	 * Gets the byte at an index the caller has already checked against the size.
	 */
	public byte byteAtUnchecked(int index) {
		return byteAt(index);
	}

	public abstract int size();

	public final String toUtf8String() {
		Charset charset = ByteStrings.UTF_8;
		// Returns early for an empty sequence, without reaching the cast below.
		if (size() == 0) {
			return "";
		}
		LiteralByteArray l = (LiteralByteArray) this;
		return new String(l.bytes, l.offset(), l.size(), charset);
	}

	@Override
	public Iterator iterator() {
		return new ByteSequenceIterator(this);
	}

	@Override
	public final int hashCode() {
		int h = hash;

		if (h == 0) {
			int size = this.size();
			{
				LiteralByteArray l = (LiteralByteArray) this;
				h = ByteStrings.hash(size, l.bytes, l.offset(), size);
			}
			// A computed hash of 0 is stored as 1, so 0 can keep meaning "not yet computed" and
			// the value is not recomputed on every call.
			if (h == 0) h = 1;
			hash = h;
		}
		return h;
	}

	public static ImmutableBytes copyFromUtf8(String s) {
		return new LiteralByteArray(s.getBytes(ByteStrings.UTF_8));
	}

	public static ImmutableBytes copyFrom(byte[] bytes, int offset, int length) {
		return new LiteralByteArray(DEFAULT_IMPL.transform(bytes, offset, length));
	}

	public static ByteOutput newOutput(int size) {
		return new ByteStringOutput(size);
	}

	@Override
	public abstract boolean equals(Object o);

	@Override
	public final String toString() {
		// Shows only the identity hash and the size, never the bytes themselves.
		return String.format("<ByteString@%s size=%d>",
				Integer.toHexString(System.identityHashCode(this)), size());
	}

}
