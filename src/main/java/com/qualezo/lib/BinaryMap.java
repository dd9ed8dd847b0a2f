/*
 * Holds an immutable map from string keys to byte arrays, compared and hashed by array contents
 * rather than by array identity. read builds it from a stream holding an entry count, then a UTF
 * key and a length-prefixed byte value for each entry; equals delegates to entriesEqual, and
 * hashCode caches a sum over the entries.
 */
package com.qualezo.lib;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class BinaryMap implements MapDataInterface {
    public static final BinaryMap EMPTY = new BinaryMap(Collections.emptyMap());
    public int cachedHash;
    public final Map<String, byte[]> entries;

    public BinaryMap(Map<String, byte[]> map) {
        // Wraps rather than copies, so later changes to the caller's map still show through
        // entries.
        this.entries = Collections.unmodifiableMap(map);
    }

    public static BinaryMap read(DataInputStream dataInputStream) throws IOException {
        int count = dataInputStream.readInt();
        Map hashMap = new HashMap();
        for (int i = 0; i < count; i++) {
            String key = dataInputStream.readUTF();
            int size = dataInputStream.readInt();
            // Rejects negative lengths and anything above 10485760 bytes (10 MiB) before the array
            // is allocated.
            if (size < 0 || size > 10485760) {
                throw new IOException(StringBuilders.concat("Invalid value size: ", size));
            }
            byte[] value = new byte[size];
            dataInputStream.readFully(value);
            hashMap.put(key, value);
        }
        return new BinaryMap(hashMap);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || BinaryMap.class != obj.getClass()) {
            return false;
        }
        return entriesEqual(((BinaryMap) obj).entries);
    }

    @Override
    public int hashCode() {
        // Zero also means "not yet computed", so a map whose sum is zero, such as EMPTY,
        // recomputes on every call.
        if (this.cachedHash == 0) {
            int i = 0;
            for (Map.Entry<String, byte[]> entry : this.entries.entrySet()) {
                i += entry.getKey().hashCode() ^ Arrays.hashCode(entry.getValue());
            }
            this.cachedHash = i;
        }
        return this.cachedHash;
    }

    public final boolean entriesEqual(Map<String, byte[]> map) {
        if (this.entries.size() != map.size()) {
            return false;
        }
        for (Map.Entry<String, byte[]> entry : this.entries.entrySet()) {
            // A key missing from the other map yields null, which never equals a non-null array;
            // with equal sizes, this one-way pass is enough.
            if (!Arrays.equals(entry.getValue(), map.get(entry.getKey()))) {
                return false;
            }
        }
        return true;
    }
}
