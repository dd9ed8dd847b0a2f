/*
 * Pairs a byte array with a length held alongside it.
 */
package com.qualezo.lib;

public final class SizedBytes {
	public final byte[] data;
	public final int length;

	public SizedBytes(byte[] data, int length) {
		this.data = data;
		this.length = length;
	}
}
