/*
 * An immutable hash map built over an interleaved key/value array. create checks entries for
 * nulls, rejects duplicate keys and builds an open-addressed index table, and get probes that
 * table to find a key's slot in the shared array. The table's element type depends on its length:
 * byte up to 128 slots, short up to 32768, int above that. A one-entry map has no table and is
 * checked by direct comparison, and an empty request returns the shared EMPTY instance.
 */
package com.qualezo.lib;

import java.util.Arrays;
import java.util.Map;

/**
 * An immutable map whose contents are specified at creation time.
 */
public final class ImmutableMap<K, V> extends ImmutableMapBase<K, V> {
	/**
	 * Shared empty instance with no table and size 0, so get always returns null for it.
	 */
	public static final ImmutableMapBase<Object, Object> EMPTY = new ImmutableMap<Object, Object>(null, new Object[0], 0);

	// Open-addressed hash table (byte[], short[] or int[]) holding key indices into keysAndValues.
	public final transient Object table;
	// Keys and values interleaved: key at an even index, its value at the following odd index.
	public final transient Object[] keysAndValues;
	public final transient int size;

	public static <K,V> ImmutableMap<K,V> create(int n, Object[] entryArray) {
		if (n == 0) {
			@SuppressWarnings("unchecked")
					ImmutableMap<K,V> empty = (ImmutableMap<K,V>) EMPTY;
			return empty;
		} else if (n == 1) {
			// A single entry needs no hash table; get compares keysAndValues[0] directly.
			Logger2.checkEntryNotNull(entryArray[0], entryArray[1]);
			return new ImmutableMap<K, V>(null, entryArray, 1);
		} else {
			// Checks that n entries fit in the array, which holds two slots per entry.
			Logger2.checkPositionIndex(n, entryArray.length >> 1);
			Object key;
			Object value;
			Object tableObject;
			int expectedSize = Math.max(n, 2);
			int tableSize = 1073741824;
			if (expectedSize < 751619276) {
				// Smallest power of two above expectedSize - 1, doubled until 70 percent of it
				// covers n. For n=5 the start is 8 and 8*0.7=5.6 is enough, giving 8. For n=6 it
				// grows to 16.
				tableSize = Integer.highestOneBit(expectedSize - 1) << 1;
				// grow until the load factor is at most 0.7
				while (tableSize * 0.7 < expectedSize) {
					tableSize <<= 1;
				}
			} else if (expectedSize >= 1073741824) {
				// Sizes from 751619276 up to 1073741824 keep the largest power-of-two table
				// instead of growing further.
				throw new IllegalArgumentException("collection too large");
			}

			if (n == 1) {
				key = entryArray[0];
				value = entryArray[1];
				Logger2.checkEntryNotNull(key, value);
				tableObject = null;
			} else {
				int mask = tableSize - 1;
				// Byte slots suffice here: with at most 128 slots, n is at most 89, so the largest
				// key index, 176, stays below the 255 empty marker.
				if (tableSize <= 128) {
					byte[] table = new byte[tableSize];
					tableObject = table;
					// Filling with -1 marks every slot empty; masked with 255 (or 65535 for short)
					// it reads back as the empty sentinel.
					Arrays.fill(table, (byte) -1);
					for (int entryIndex = 0; entryIndex < n; entryIndex++) {
						int keyIndex = 2 * entryIndex;
						int valueIndex = keyIndex ^ 1;

						Object entryKey = entryArray[keyIndex];
						Object entryValue = entryArray[valueIndex];
						Logger2.checkEntryNotNull(entryKey, entryValue);
						// The smeared hash spreads poor hashCodes; masking with tableSize - 1 then
						// keeps the index in range.
						int tableIndex = Logger2.smear(entryKey.hashCode());
						while (true) {
							tableIndex &= mask;
							int existing = table[tableIndex] & 255;
							if (existing == 255) {
								table[tableIndex] = (byte) keyIndex;
								break;
							} else {
								// Probing stops at the first empty slot, so an equal key met on
								// the way is a duplicate and fails the whole build.
								if (entryArray[existing].equals(entryKey)) {
									throw duplicateKeyException(entryKey, entryValue, entryArray, existing);
								}
							}
							// Linear probing: the next slot is tried, wrapping to 0 through the
							// mask. The load factor guarantees an empty slot exists.
							tableIndex++;
						}
					}
				} else if (tableSize <= 32768) {
					// With at most 32768 slots, key indices stay below 45874, under the 65535
					// empty marker.
					short[] keysAndValues = new short[tableSize];
					tableObject = keysAndValues;
					Arrays.fill(keysAndValues, (short) -1);
					for (int entryIndex = 0; entryIndex < n; entryIndex++) {
						int keyIndex = 2 * entryIndex;
						int valueIndex = keyIndex ^ 1;

						Object entryKey = entryArray[keyIndex];
						Object entryValue = entryArray[valueIndex];
						Logger2.checkEntryNotNull(entryKey, entryValue);
						int tableIndex = Logger2.smear(entryKey.hashCode());
						while (true) {
							tableIndex &= mask;
							int existing = keysAndValues[tableIndex] & 65535;
							if (existing == 65535) {
								keysAndValues[tableIndex] = (short) keyIndex;
								break;
							} else {
								if (entryArray[existing].equals(entryKey)) {
									throw duplicateKeyException(entryKey, entryValue, entryArray, existing);
								}
							}
							tableIndex++;
						}
					}
				} else {
					int[] keysAndValues = new int[tableSize];
					tableObject = keysAndValues;
					Arrays.fill(keysAndValues, -1);
					for (int entryIndex = 0; entryIndex < n; entryIndex++) {
						int keyIndex = 2 * entryIndex;
						int valueIndex = keyIndex ^ 1;

						Object entryKey = entryArray[keyIndex];
						Object entryValue = entryArray[valueIndex];
						Logger2.checkEntryNotNull(entryKey, entryValue);
						int tableIndex = Logger2.smear(entryKey.hashCode());
						while (true) {
							tableIndex &= mask;
							int existing = keysAndValues[tableIndex];
							if (existing == -1) {
								keysAndValues[tableIndex] = keyIndex;
								break;
							} else {
								if (entryArray[existing].equals(entryKey)) {
									throw duplicateKeyException(entryKey, entryValue, entryArray, existing);
								}
							}
							tableIndex++;
						}
					}
				}
			}

			return new ImmutableMap<K, V>(tableObject, entryArray, n);
		}
	}

	public ImmutableMap(Object table, Object[] keysAndValues, int size) {
		this.table = table;
		this.keysAndValues = keysAndValues;
		this.size = size;
	}

	@Override
	public V get(Object key) {
		Object table = this.table;
		Object[] keysAndValues = this.keysAndValues;
		int size = this.size;

		// Null keys are never stored, so a null lookup returns null at once instead of calling
		// hashCode.
		if (key == null) {
			return null;
		}

		if (size == 1) {
			@SuppressWarnings("unchecked")
					V entry = (V) (keysAndValues[0].equals(key) ? keysAndValues[1] : null);
			return entry;
		}

		// Only a map of size 0 reaches here without a table, so no key can match.
		if (table == null) {
			return null;
		}

		if (table instanceof byte[]) {
			byte[] table2 = (byte[]) table;
			int mask = table2.length - 1;
			int index2 = Logger2.smear(key.hashCode());

			while (true) {
				index2 &= mask;
				int existing = table2[index2] & 255;
				if (existing == 255) {
					return null;
				} else if (keysAndValues[existing].equals(key)) {
					@SuppressWarnings("unchecked")
							V entry = (V) keysAndValues[existing ^ 1];
					return entry;
				}
				index2++;
			}
		} else if (table instanceof short[]) {
			short[] table3 = (short[]) table;
			int mask = table3.length - 1;

			int index3 = Logger2.smear(key.hashCode());

			while (true) {
				index3 &= mask;
				int existing = table3[index3] & 65535;
				if (existing == 65535) {
					return null;
				} else if (keysAndValues[existing].equals(key)) {
					@SuppressWarnings("unchecked")
							V entry = (V) keysAndValues[existing ^ 1];
					return entry;
				}
				index3++;
			}
		} else {
			int[] table4 = (int[]) table;
			int mask = table4.length - 1;

			int index4 = Logger2.smear(key.hashCode());

			while (true) {
				index4 &= mask;
				int existing = table4[index4];
				if (existing == -1) {
					return null;
				} else if (keysAndValues[existing].equals(key)) {
					@SuppressWarnings("unchecked")
							V entry = (V) keysAndValues[existing ^ 1];
					return entry;
				}
				index4++;
			}
		}
	}

	@Override
	public int size() {
		return size;
	}

	@Override
	public AbstractImmutableSet<Map.Entry<K, V>> createEntrySet() {
		return new ImmutableEntrySet<>(this, keysAndValues, 0, size);
	}

	@Override
	public AbstractImmutableSet<K> createKeySet() {
		return new BiMapKeySet<>(this, new FlatImmutableMap(keysAndValues, 0, size));
	}

	/**
	 * The message shows both the new entry and the earlier entry that has the same key.
	 */
	public static IllegalArgumentException duplicateKeyException(Object key, Object value, Object[] keysAndValues, int conflictingKey) {
		return new IllegalArgumentException(
				"Multiple entries with same key: " + key + "=" + value + " and " + keysAndValues[conflictingKey] + "=" + keysAndValues[conflictingKey ^ 1]);
	}
}
