package com.qualezo.lib;

import java.util.Arrays;

/**
 * Open-addressed hash tables over an array of alternating keys and values, as ImmutableMap builds
 * inline: a byte[], short[] or int[] of slots holding the index of a key (-1 empty), probed
 * linearly from the smeared hash. keyOffset 0 reads keys at even indices, 1 at odd ones, so one
 * array serves a map and its inverse.
 */
public final class HashTables {
    private HashTables() {
    }

    /** Builds the table for n pairs; a tableSize of 0 (fewer than two pairs) gives no table. */
    public static Object createTable(Object[] keysAndValues, int n, int tableSize, int keyOffset) {
        if (n == 1) {
            Logger2.checkEntryNotNull(keysAndValues[keyOffset], keysAndValues[keyOffset ^ 1]);
            return null;
        }
        if (tableSize == 0) {
            return null;
        }
        int mask = tableSize - 1;
        int empty = tableSize <= 128 ? 255 : tableSize <= 32768 ? 65535 : -1;
        int[] slots = new int[tableSize];
        Arrays.fill(slots, empty);
        for (int i = 0; i < n; i++) {
            int keyIndex = 2 * i + keyOffset;
            Object key = keysAndValues[keyIndex];
            Object value = keysAndValues[keyIndex ^ 1];
            Logger2.checkEntryNotNull(key, value);
            for (int h = Logger2.smear(key.hashCode()); ; h++) {
                h &= mask;
                if (slots[h] == empty) {
                    slots[h] = keyIndex;
                    break;
                }
                if (keysAndValues[slots[h]].equals(key)) {
                    throw ImmutableMap.duplicateKeyException(key, value, keysAndValues, slots[h]);
                }
            }
        }
        if (empty == -1) {
            return slots;
        }
        if (empty == 255) {
            byte[] table = new byte[tableSize];
            for (int i = 0; i < tableSize; i++) {
                table[i] = (byte) slots[i];
            }
            return table;
        }
        short[] table = new short[tableSize];
        for (int i = 0; i < tableSize; i++) {
            table[i] = (short) slots[i];
        }
        return table;
    }

    /** The value stored for key, or null; a map of one pair has no table and compares directly. */
    public static Object lookup(Object table, Object[] keysAndValues, int size, int keyOffset, Object key) {
        if (key == null) {
            return null;
        }
        if (size == 1) {
            return keysAndValues[keyOffset].equals(key) ? keysAndValues[keyOffset ^ 1] : null;
        }
        if (table == null) {
            return null;
        }
        int length = table instanceof byte[] ? ((byte[]) table).length
                : table instanceof short[] ? ((short[]) table).length : ((int[]) table).length;
        int mask = length - 1;
        for (int h = Logger2.smear(key.hashCode()); ; h++) {
            h &= mask;
            int index = table instanceof byte[] ? ((byte[]) table)[h] & 255
                    : table instanceof short[] ? ((short[]) table)[h] & 65535 : ((int[]) table)[h];
            if (index == 255 && table instanceof byte[] || index == 65535 && table instanceof short[] || index == -1) {
                return null;
            }
            if (keysAndValues[index].equals(key)) {
                return keysAndValues[index ^ 1];
            }
        }
    }
}
