/*
 * Holds the record for one cache key: an id, the key string, the set of cached spans on disk and a
 * metadata map of byte arrays. read and write move the record to and from a data stream.
 * updateMetadata merges a ParameterSet of edits into a new map. renameFile moves a span's file to
 * a name that carries the current time and keeps the span set in step with it.
 */
package com.qualezo.lib;

import com.google.android.exoplayer2.upstream.cache.CacheSpan;
import com.google.android.exoplayer2.upstream.cache.CacheSpanFiles;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public final class CacheEntry {
    public boolean dirty;
    public final TreeSet<CacheSpan> files;
    public BinaryMap metadata;
    public final String key;
    public final int version;

    public CacheEntry(int i, String str) {
        this.version = i;
        this.key = str;
        this.metadata = BinaryMap.EMPTY;
        this.files = new TreeSet<>();
    }

    /**
     * The argument is the stream format version; the entry's own id and key are always read first.
     * write always emits the map layout and never the older length-only one.
     */
    public static CacheEntry read(int i, DataInputStream dataInputStream) throws IOException {
        CacheEntry cacheEntry = new CacheEntry(dataInputStream.readInt(), dataInputStream.readUTF());
        if (i < 2) {
            // Older formats stored only the content length
            long readLong = dataInputStream.readLong();
            ParameterSet parameterSet = new ParameterSet();
            parameterSet.putLong("exo_len", readLong);
            // The length goes through updateMetadata, so it is stored as the same 8-byte
            // big-endian value used for any Long edit.
            cacheEntry.updateMetadata(parameterSet);
        } else {
            cacheEntry.metadata = BinaryMap.read(dataInputStream);
        }
        return cacheEntry;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj != null && CacheEntry.class == obj.getClass() && this.version == ((CacheEntry) obj).version && this.key.equals(((CacheEntry) obj).key) && this.files.equals(((CacheEntry) obj).files) && this.metadata.equals(((CacheEntry) obj).metadata);
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Passing Integer.MAX_VALUE selects the metadata branch of computeHash. The hash then
        // covers the same fields as equals: id, key, spans and metadata.
        return this.files.hashCode() + (computeHash(Integer.MAX_VALUE) * 31);
    }

    /**
     * The argument selects the format. Below 2, only the content length taken from the metadata
     * feeds the hash, matching what the older format stored; otherwise every metadata entry does.
     */
    public int computeHash(int i) {
        int result = (this.version * 31) + this.key.hashCode();
        if (i < 2) {
            long contentLength = Checks.getContentLength(this.metadata);
            // Folds the 64-bit length into an int by XOR of its high and low halves. For example,
            // a length of 4294967297 (2^32 + 1) gives 1 XOR 1 = 0.
            return (result * 31) + ((int) (contentLength ^ (contentLength >>> 32)));
        }
        BinaryMap binaryMap = this.metadata;
        // The metadata hash is computed once and cached on the map
        if (binaryMap.cachedHash == 0) {
            int hash = 0;
            for (Map.Entry<String, byte[]> entry : binaryMap.entries.entrySet()) {
                int keyHash = entry.getKey().hashCode();
                hash += Arrays.hashCode(entry.getValue()) ^ keyHash;
            }
            binaryMap.cachedHash = hash;
        }
        return (result * 31) + binaryMap.cachedHash;
    }

    public CacheSpan renameFile(CacheSpan span) throws IoErrors.IoFailure {
        int version = this.version;
        // Only spans already on disk can be renamed.
        Checks.checkState(span.isCached);
        long currentTimeMillis = System.currentTimeMillis();
        // The new file stays in the same directory. Its name comes from the entry id, the span
        // position and the current time, so the new span and its file carry the same timestamp.
        File newFile = CacheSpanFiles.getCacheFile(span.file.getParentFile(), version, span.position, currentTimeMillis);
        CacheSpan renamedSpan = new CacheSpan(span.key, span.position, span.length, currentTimeMillis, newFile);
        if (span.file.renameTo(renamedSpan.file)) {
            // The old span must already be in the set. It is swapped out only after the rename
            // succeeds, so a failed rename leaves the set unchanged and throws.
            Checks.checkState(this.files.remove(span));
            this.files.add(renamedSpan);
            return renamedSpan;
        }
        File file = span.file;
        StringBuilder sb = new StringBuilder();
        sb.append("Renaming of ");
        sb.append(file);
        sb.append(" to ");
        sb.append(renamedSpan.file);
        sb.append(" failed.");
        throw new IoErrors.IoFailure(sb.toString());
    }

    /**
     * Writes the id, the key and the entry count, then for each entry its UTF key, its byte length
     * and its bytes.
     */
    public void write(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeInt(this.version);
        dataOutputStream.writeUTF(this.key);
        BinaryMap binaryMap = this.metadata;
        dataOutputStream.writeInt(binaryMap.entries.size());
        for (Map.Entry<String, byte[]> entry : binaryMap.entries.entrySet()) {
            dataOutputStream.writeUTF(entry.getKey());
            byte[] value = entry.getValue();
            dataOutputStream.writeInt(value.length);
            dataOutputStream.write(value);
        }
    }

    public MapDataInterface getMetadata() {
        return this.metadata;
    }

    /**
     * Returns true when the merged metadata differs from the previous map. Keys from getKeys are
     * dropped before the values are added, so a key that is both removed and set ends up with the
     * new value.
     */
    public boolean updateMetadata(ParameterSet parameterSet) {
        BinaryMap binaryMap = this.metadata;
        Map<String, byte[]> map = binaryMap.entries;
        HashMap<String, byte[]> hashMap = new HashMap<>(map);
        List<String> removedKeys = parameterSet.getKeys();
        for (int i = 0; i < removedKeys.size(); i++) {
            hashMap.remove(removedKeys.get(i));
        }
        // Copy byte arrays so later changes to the mutations do not leak in
        HashMap<String, Object> editedValues = new HashMap<>(parameterSet.values);
        for (Map.Entry<String, Object> entry : editedValues.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof byte[]) {
                byte[] bytes = (byte[]) value;
                entry.setValue(Arrays.copyOf(bytes, bytes.length));
            }
        }
        Map<String, Object> unmodifiableMap = Collections.unmodifiableMap(editedValues);
        for (String str : unmodifiableMap.keySet()) {
            Object value = unmodifiableMap.get(str);
            byte[] bArr;
            // A Long becomes 8 big-endian bytes, so 1000 becomes 00 00 00 00 00 00 03 E8. A String
            // becomes its UTF-8 bytes.
            if (value instanceof Long) {
                bArr = ByteBuffer.allocate(8).putLong(((Long) value).longValue()).array();
            } else if (value instanceof String) {
                bArr = ((String) value).getBytes(Charset.forName("UTF-8"));
            } else {
                if (!(value instanceof byte[])) {
                    // Any other value type is rejected, including null.
                    throw new IllegalArgumentException();
                }
                bArr = (byte[]) value;
            }
            // The limit of 10485760 is 10 × 1024 × 1024 bytes. One oversized value aborts the
            // whole update and leaves metadata unchanged, because this.metadata is assigned only
            // after the loop.
            if (bArr.length <= 10485760) {
                hashMap.put(str, bArr);
            } else {
                StringBuilder sb = new StringBuilder("The size of ");
                sb.append(str);
                sb.append(" (");
                sb.append(bArr.length);
                sb.append(") is greater than maximum allowed: ");
                sb.append(10485760);
                throw new IllegalArgumentException(sb.toString());
            }
        }
        // When nothing changed, the old instance is kept, which preserves its cached hash.
        this.metadata = binaryMap.entriesEqual(hashMap) ? binaryMap : new BinaryMap(hashMap);
        return !this.metadata.equals(binaryMap);
    }
}
