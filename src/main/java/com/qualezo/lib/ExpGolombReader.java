/*
 * Reads single bits, runs of bits and Exp-Golomb integers from data, starting at offset and never
 * past limit. Whenever a read crosses into a new byte, a 0x03 that follows two zero bytes is
 * stepped over. checkPosition runs after every move, so a read past limit fails at once.
 */
package com.qualezo.lib;

/**
 * Reads bits and Exp-Golomb coded integers from an array of bytes, skipping emulation
 * prevention bytes.
 */
public final class ExpGolombReader {

	public byte[] data;
	public int byteOffset;
	public int bitOffset;
	public int limit;

	public ExpGolombReader(byte[] data, int offset, int limit) {
		this.data = data;
		this.byteOffset = offset;
		this.limit = limit;
		bitOffset = 0;
		checkPosition();
	}

	/**
	 * bitOffset is first pushed forward by numBits, and whole bytes are ORed in at shifting
	 * positions. The final partial byte is then shifted right into place and the result is masked
	 * to numBits bits.
	 */
	public int readBits(int numBits) {
		int returnValue = 0;
		bitOffset += numBits;
		while (bitOffset > 8) {
			int byteCount = (bitOffset - 1) / 8;
			for (int i = 0; i < byteCount; i++) {
				returnValue |= (data[byteOffset] & 255) << (bitOffset - 8 * (i + 1));
				byteOffset += isEmulationPreventionByte(byteOffset + 1) ? 2 : 1;
			}
			bitOffset -= 8 * byteCount;
		}
		returnValue |= (data[byteOffset] & 255) >> (8 - bitOffset);
		returnValue &= 0xFFFFFFFF >>> (32 - numBits);
		// Ending exactly on a byte boundary moves to the next byte now, so that byte is also
		// checked for an emulation prevention byte.
		if (bitOffset == 8) {
			bitOffset = 0;
			byteOffset += isEmulationPreventionByte(byteOffset + 1) ? 2 : 1;
		}
		checkPosition();
		return returnValue;
	}

	public boolean readBit() {
		boolean returnValue = (data[byteOffset] & (0x80 >> bitOffset)) != 0;
		skipBit();
		return returnValue;
	}

	public void skipBits(int n) {
		int oldByteOffset = byteOffset;
		byteOffset += (n / 8);
		bitOffset += (n % 8);
		if (bitOffset > 7) {
			byteOffset++;
			bitOffset -= 8;
		}
		// Each byte newly entered is checked. When one is skipped, byteOffset grows by one and i
		// jumps ahead so the pattern is not matched twice.
		for (int i = oldByteOffset + 1; i <= byteOffset; i++) {
			if (isEmulationPreventionByte(i)) {
				// Skip the emulation prevention byte.
				byteOffset++;
				i += 2;
			}
		}
		checkPosition();
	}

	public int readSignedExpGolombCode() {
		int readUal = readUnsignedExpGolombCode();
		// Maps codes to signed values. Code 3 is odd and gives +(4/2) = 2. Code 4 is even and
		// gives -(5/2) = -2.
		return (readUal % 2 == 0 ? -1 : 1) * ((readUal + 1) / 2);
	}

	public void skipBit() {
		if (++bitOffset == 8) {
			bitOffset = 0;
			byteOffset += isEmulationPreventionByte(byteOffset + 1) ? 2 : 1;
		}
		checkPosition();
	}

	public final boolean isEmulationPreventionByte(int position) {
		// position >= 2 keeps the two lookbacks in bounds, and position < limit keeps the byte
		// inside the readable range.
		return 2 <= position && position < limit && data[position] == (byte) 0x03
				&& data[position - 2] == 0x00 && data[position - 1] == 0x00;
	}

	public final void checkPosition() {
		Checks.checkState(byteOffset >= 0
				&& (byteOffset < limit || (byteOffset == limit && bitOffset == 0)));
	}

	public final int readUnsignedExpGolombCode() {
		int leadingZeros = 0;
		while (!readBit()) {
			leadingZeros++;
		}
		// Counts zero bits up to the first 1, then reads that many bits. For bits 00101,
		// leadingZeros is 2 and readBits(2) gives 1, so the result is 3 + 1 = 4.
		return (1 << leadingZeros) - 1 + (leadingZeros > 0 ? readBits(leadingZeros) : 0);
	}

}
