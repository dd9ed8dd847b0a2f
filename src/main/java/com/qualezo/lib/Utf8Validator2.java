package com.qualezo.lib;

public final class Utf8Validator2 {
	/**
	 * Chosen once at class load; the Unsafe variant needs both Unsafe and raw array access.
	 */
	public static final Utf8Processor processor =
			(UnsafeAccess.UNSAFE_AVAILABLE && UnsafeAccess.ARRAY_ACCESS_AVAILABLE)
					? new UnsafeProcessor() : new SafeProcessor();

	/**
	 * Determines the UTF-8 state of the incomplete sequence whose lead byte is at {@code i - 1}
	 * and whose remaining bytes run up to limit.
	 *
	 * @param bytes the bytes being validated
	 */
	public static int stateFor(byte[] bytes, int i, int limit) {
		// Only called with 0 to 2 bytes after the lead byte at i - 1; any other count is an
		// AssertionError.
		byte byte1 = bytes[i - 1];
		switch (limit - i) {
			case 0: {
				return singleByteState(byte1);
			}
			case 1: {
				return twoByteState(byte1, bytes[i]);
			}
			case 2: {
				return threeByteState(byte1, bytes[i], bytes[i + 1]);
			}
			default: {
				throw new AssertionError();
			}
		}
	}

	/**
	 * Returns -1 if invalid 1 byte sequence.
	 *
	 * @param byte1 1 byte sequence
	 */
	public static int singleByteState(int byte1) {
		// Signed compare: -12 is 0xF4, so 0xF5-0xFF and ASCII give -1; otherwise the negative lead
		// byte itself is the state.
		if (byte1 > -12) {
			return -1;
		}
		return byte1;
	}

	/**
	 * Returns -1 if invalid 2 byte sequence.
	 *
	 * @param byte1 first byte
	 * @param byte2 second byte
	 */
	public static int twoByteState(int byte1, int byte2) {
		// -65 is 0xBF, so every byte after the lead must be a continuation byte 0x80-0xBF.
		if (byte1 > -12 || byte2 > -65) {
			return -1;
		}
		// Lead sits in the low 8 bits, and XOR with the sign-extended byte2 leaves ~byte2 in bits
		// 8-15. Example: E1, 80 gives 0x00007FE1.
		return byte1 ^ (byte2 << 8);
	}

	/**
	 * Returns -1 if invalid format of 3 byte sequence.
	 *
	 * @param byte1 first byte
	 * @param byte2 second byte
	 * @param byte3 third byte
	 */
	public static int threeByteState(int byte1, int byte2, int byte3) {
		if (byte1 > -12 || byte2 > -65 || byte3 > -65) {
			return -1;
		}
		// byte3 lands in bits 16-23, so (byte) (state >> 16) reads it back. Example: E1, 80, 80
		// gives 0xFF807FE1.
		return byte1 ^ (byte2 << 8) ^ (byte3 << 16);
	}

	/**
	 * Validates UTF-8 byte ranges, continuing from the state left by a previous call.
	 */
	abstract static class Utf8Processor {
		public Utf8Processor() {}

		public abstract int partialState(int state, byte[] array, int index, int limit);

	}

	static final class UnsafeProcessor extends Utf8Processor {

		/**
		 * Validates UTF-8 byte sequences in the given {@code bytes} within the bounds specified by {@code
		 * index} and {@code limit}.
		 *
		 * @param bytes validate the UTF-8 sequences in this {@code bytes}
		 * @param index validate from this index
		 * @param limit validate until the {@code limit} is reached
		 */
		@Override
		public int partialState(int state, byte[] bytes, int index, int limit) {
			// Bitwise OR combines the sign bits so any negative value fails the check.
			if ((index | limit | (bytes.length - limit)) < 0) {
				throw new ArrayIndexOutOfBoundsException(String.format(
						"Array length=%d, index=%d, limit=%d", bytes.length, index, limit));
			}

			long off = UnsafeAccess.BYTE_ARRAY_BASE_OFFSET + index;
			final long offLimit = UnsafeAccess.BYTE_ARRAY_BASE_OFFSET + limit;
			if (state != 0) {
				// The previous decoding operation was incomplete (or malformed).
				// We look for a well-formed sequence now.
				if (off >= offLimit) {
					return state;
				}
				byte byte1 = (byte) state;
				if (byte1 < (byte) 0xE0) {
					// two-byte form.
					if (byte1 < (byte) 0xC2 || UnsafeAccess.getByte(bytes, off++) > (byte) 0xBF) {
						return -1;
					}
				} else if (byte1 < (byte) 0xF0) {
					// three-byte form.
					byte byte2 = (byte) ~(state >> 8);
					// Zero means only the lead byte was stored, because ~(lead >> 8) is 0 for a
					// negative lead.
					if (byte2 == 0) {
						byte2 = UnsafeAccess.getByte(bytes, off++);
						if (off >= offLimit) {
							return twoByteState(byte1, byte2);
						}
					}
					if (byte2 > (byte) 0xBF
							||
							// overlong? 5 most significant bits must not all be zero
							(byte1 == (byte) 0xE0 && byte2 < (byte) 0xA0)
							||
							// check for illegal surrogate codepoints
							(byte1 == (byte) 0xED && byte2 >= (byte) 0xA0)
							|| (UnsafeAccess.getByte(bytes, off++) > (byte) 0xBF)) {
						return -1;
					}
				} else {
					// four-byte form.
					byte byte2 = (byte) ~(state >> 8);
					byte byte3 = 0;
					if (byte2 == 0) {
						byte2 = UnsafeAccess.getByte(bytes, off++);
						if (off >= offLimit) {
							return twoByteState(byte1, byte2);
						}
					} else {
						byte3 = (byte) (state >> 16);
					}
					if (byte3 == 0) {
						byte3 = UnsafeAccess.getByte(bytes, off++);
						if (off >= offLimit) {
							return threeByteState(byte1, byte2, byte3);
						}
					}
					// If we were called with state == -1 (malformed), then byte1 is 0xFF,
					// which never occurs in well-formed UTF-8, and so we will return
					// -1, below.

					if (byte2 > (byte) 0xBF
							|| (((byte1 << 28) + (byte2 - (byte) 0x90)) >> 30) != 0
							|| byte3 > (byte) 0xBF
							|| UnsafeAccess.getByte(bytes, off++) > (byte) 0xBF) {
						return -1;
					}
				}
			}

			// Optimize for interior run of ASCII bytes.
			int unsafeCount = (int) (offLimit - off);
			int asciiCount;
			// The word scan only runs with 16 or more bytes left; shorter input goes straight to
			// the byte loop.
			if (unsafeCount >= 16) {
				// Check the first (off & 7) bytes one at a time
				int unaligned = ((int) off) & 0x7;
				int pending = unaligned;
				long pos = off;
				while (true) {
					if (pending <= 0) {
						// Count entire words (8-bytes)
						int remainingBytes = unsafeCount - unaligned;
						// The mask tests the sign bit of all 8 bytes at once, so a word holding
						// any non-ASCII byte stops the scan.
						while (remainingBytes >= 8
								&& (UnsafeAccess.getLong(bytes, pos) & 0x8080808080808080L) == 0) {
							pos += 8;
							remainingBytes -= 8;
						}
						// Bytes before pos are ASCII; a tail shorter than a word is rechecked by
						// the byte loop below.
						asciiCount = unsafeCount - remainingBytes;
						break;
					}
					if (UnsafeAccess.getByte(bytes, pos++) < 0) {
						// Sign bit is set
						asciiCount = unaligned - pending;
						break;
					}
					pending--;
				}
			} else {
				asciiCount = 0;
			}
			unsafeCount -= asciiCount;
			off += asciiCount;

			while (true) {
				// Find the first non-ASCII byte.
				int byte1 = 0;
				while (unsafeCount > 0) {
					byte1 = UnsafeAccess.getByte(bytes, off++);
					if (byte1 < 0) {
						break;
					}
					unsafeCount--;
				}

				// All bytes were consumed with no lead byte pending, so the input ended on a
				// sequence boundary.
				if (unsafeCount == 0) {
					return 0;
				}
				unsafeCount--;

				// The sign bit of byte1 is set.
				if (byte1 < (byte) 0xE0) {
					// Two-byte form.
					if (unsafeCount == 0) {
						// A lone lead byte at the end is returned as the state for the next call.
						return byte1;
					}
					unsafeCount--;
					if (byte1 < (byte) 0xC2 || UnsafeAccess.getByte(bytes, off++) > (byte) 0xBF) {
						return -1;
					}
				} else if (byte1 < (byte) 0xF0) {
					// Three-byte form.
					if (unsafeCount < 2) {
						// off already points past the lead byte; unsafeCount is the 0 or 1 bytes
						// that follow it.
						return stateForTail(bytes, byte1, off, unsafeCount);
					}
					unsafeCount -= 2;
					final byte byte2 = UnsafeAccess.getByte(bytes, off++);
					if (byte2 > (byte) 0xBF
							|| (byte1 == (byte) 0xE0 && byte2 < (byte) 0xA0)
							|| (byte1 == (byte) 0xED && byte2 >= (byte) 0xA0)
							|| UnsafeAccess.getByte(bytes, off++) > (byte) 0xBF) {
						return -1;
					}
				} else {
					// Four-byte form.
					if (unsafeCount < 3) {
						return stateForTail(bytes, byte1, off, unsafeCount);
					}
					unsafeCount -= 3;
					final byte byte2 = UnsafeAccess.getByte(bytes, off++);
					// Besides the 0x80-0xBF checks, the shift test passes only F0 with byte2 >=
					// 0x90, F1-F3, or F4 with byte2 < 0x90; F5 and above always fail.
					if (byte2 > (byte) 0xBF
							|| (((byte1 << 28) + (byte2 - (byte) 0x90)) >> 30) != 0
							|| UnsafeAccess.getByte(bytes, off++) > (byte) 0xBF
							|| UnsafeAccess.getByte(bytes, off++) > (byte) 0xBF) {
						return -1;
					}
				}
			}
		}

		/**
		 * remaining must be 0 to 2; longer tails are full sequences and never reach here.
		 */
		public static int stateForTail(byte[] bytes, int byte1, long off, int remaining) {
			switch (remaining) {
				case 0: {
					return singleByteState(byte1);
				}
				case 1: {
					return twoByteState(byte1, UnsafeAccess.getByte(bytes, off));
				}
				case 2: {
					return threeByteState(byte1, UnsafeAccess.getByte(bytes, off),
							UnsafeAccess.getByte(bytes, off + 1));
				}
				default: {
					throw new AssertionError();
				}
			}
		}

		public UnsafeProcessor() {}
	}

	static final class SafeProcessor extends Utf8Processor {

		/**
		 * Validates UTF-8 byte sequences.
		 *
		 * @param bytes validate the UTF-8 sequences in this {@code bytes}
		 * @param index validate from this index
		 * @param limit validate until the {@code limit} is reached
		 */
		@Override
		public int partialState(int state, byte[] bytes, int index, int limit) {
			int byte1;
			int off = index;
			if (state != 0) {
				// The previous call ended in the middle of a sequence.
				if (off >= limit) {
					return state;
				}
				byte1 = (byte) state;
				if (byte1 < (byte) 0xE0) {
					// two-byte form.
					if (byte1 < (byte) 0xC2 || bytes[off++] > (byte) 0xBF) {
						return -1;
					}
				} else if (byte1 < (byte) 0xF0) {
					// three-byte form.
					byte byte2 = (byte) ~(state >> 8);
					if (byte2 == 0) {
						byte2 = bytes[off++];
						if (off >= limit) {
							return twoByteState(byte1, byte2);
						}
					}
					if (byte2 > (byte) 0xBF
							||
							// overlong? 5 most significant bits must not all be zero
							(byte1 == (byte) 0xE0 && byte2 < (byte) 0xA0)
							||
							// check for illegal surrogates
							(byte1 == (byte) 0xED && byte2 >= (byte) 0xA0)
							|| bytes[off++] > (byte) 0xBF) {
						return -1;
					}
				} else {
					// four-byte form.
					byte byte2 = (byte) ~(state >> 8);
					byte byte3 = 0;
					if (byte2 == 0) {
						byte2 = bytes[off++];
						if (off >= limit) {
							return twoByteState(byte1, byte2);
						}
					} else {
						byte3 = (byte) (state >> 16);
					}
					if (byte3 == 0) {
						byte3 = bytes[off++];
						if (off >= limit) {
							return threeByteState(byte1, byte2, byte3);
						}
					}
					// If we were called with state == -1 (malformed), then byte1 is 0xFF,
					// which never occurs in well-formed UTF-8, and so we will return
					// -1, below.

					if (byte2 > (byte) 0xBF
							|| (((byte1 << 28) + (byte2 - (byte) 0x90)) >> 30) != 0
							|| byte3 > (byte) 0xBF
							|| bytes[off++] > (byte) 0xBF) {
						return -1;
					}
				}
			}

			while (off < limit && bytes[off] >= 0) {
				off++;
			}

			for (; off < limit; off++) {
				byte1 = bytes[off];
				if (byte1 < 0) {
					if (byte1 < (byte) 0xE0) {
						// Two-byte form.
						if (off + 1 >= limit) {
							return byte1;
						}
						if (byte1 < (byte) 0xC2 || bytes[++off] > (byte) 0xBF) {
							return -1;
						}
					} else if (byte1 < (byte) 0xF0) {
						// Three-byte form.
						if (off + 2 >= limit) {
							// Pass off + 1 so stateFor finds the lead byte at i - 1.
							return stateFor(bytes, off + 1, limit);
						}
						final byte byte2 = bytes[++off];
						if (byte2 > (byte) 0xBF
								|| (byte1 == (byte) 0xE0 && byte2 < (byte) 0xA0)
								|| (byte1 == (byte) 0xED && byte2 >= (byte) 0xA0)
								|| bytes[++off] > (byte) 0xBF) {
							return -1;
						}
					} else {
						// Four-byte form.
						if (off + 3 >= limit) {
							return stateFor(bytes, off + 1, limit);
						}
						final byte byte2 = bytes[++off];
						// Same shift test as the Unsafe path: it rejects overlong F0 forms, F4
						// forms above U+10FFFF, and leads past F4.
						if (byte2 > (byte) 0xBF
								|| (((byte1 << 28) + (byte2 - (byte) 0x90)) >> 30) != 0
								|| bytes[++off] > (byte) 0xBF
								|| bytes[++off] > (byte) 0xBF) {
							return -1;
						}
					}
				}
			}
			// 0 means every sequence was complete; -1 means malformed; any other value is a
			// pending tail.
			return 0;
		}

		public SafeProcessor() {}
	}

}
