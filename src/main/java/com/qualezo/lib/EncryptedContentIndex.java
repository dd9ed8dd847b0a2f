package com.qualezo.lib;

import android.os.Build;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Defines the cache index, which encapsulates the cached cache key metadata and other metadata.
 */
public class EncryptedContentIndex {

    /**
     * Maps each key to its entry. addEntry keeps this map and idToKey in step.
     */
    public final HashMap<String, CacheEntry> entries;
    /**
     * Maps assigned ids to their keys.
     */
    public final SparseArray<String> idToKey;
    /**
     * Tracks removed ids, which are dropped from {@link #idToKey} on the next call to
     * {@link #store()}.
     */
    public final SparseBooleanArray removedIds;

    public final AtomicIndexFile indexFile;
    public final boolean encrypted;
    public final Cipher cipher;
    public final SecretKeySpec secretKey;

    public boolean contentChanged;
    public ReusableOutputStream cacheOutputStream;

    /**
     * Creates an index which encrypts itself with {@code secretKey} when {@code encrypt} is set.
     *
     * @param file      The directory in which the index file is kept.
     * @param secretKey If not null, the 16 byte AES key of the index.
     * @param encrypt   Whether the index is written encrypted; requires {@code secretKey}.
     */
    public EncryptedContentIndex(File file, byte[] secretKey, boolean encrypt) {
        this.encrypted = encrypt;
        if (secretKey != null) {
            // The AES key must be exactly 16 bytes.
            Checks.checkArgument(secretKey.length == 16);
            this.cipher = makeCipher();
            this.secretKey = new SecretKeySpec(secretKey, "AES");
        } else {
            // Encrypting without a key is rejected.
            Checks.checkState(!encrypt);
            this.cipher = null;
            this.secretKey = null;
        }
        this.entries = new HashMap<>();
        this.idToKey = new SparseArray<>();
        this.removedIds = new SparseBooleanArray();
        this.indexFile = new AtomicIndexFile(new File(file, "cached_content_index.exi"));
    }

    /**
     * Stores the index data to index file if there is a change.
     *
     * @throws IoErrors.IoFailure If an error occurs writing the index to disk.
     */
    public void store() throws IoErrors.IoFailure {
        // Nothing is written unless something changed since the last store.
        if (!contentChanged) {
            return;
        }
        DataOutputStream dataOutputStream = null;
        try {
            OutputStream outputStream = indexFile.startWrite();
            // The ReusableOutputStream is made once, then pointed at each new write stream.
            if (cacheOutputStream == null) {
                cacheOutputStream = new ReusableOutputStream(outputStream);
            } else {
                cacheOutputStream.reset(outputStream);
            }
            dataOutputStream = new DataOutputStream(cacheOutputStream);
            // The header is version 2, then 1 or 0 for encryption. It is always written in
            // plaintext.
            dataOutputStream.writeInt(2);
            dataOutputStream.writeInt(encrypted ? 1 : 0);

            if (encrypted) {
                // Each store uses a fresh random 16-byte IV. It is written in plaintext before the
                // encrypted body.
                byte[] initializationVector = new byte[16];
                new SecureRandom().nextBytes(initializationVector);
                dataOutputStream.write(initializationVector);
                IvParameterSpec ivParameterSpec = new IvParameterSpec(initializationVector);
                try {
                    cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);
                } catch (InvalidKeyException | InvalidAlgorithmParameterException e) {
                    // This should never happen.
                    throw new IllegalStateException(e);
                }
                // Flush first, so the header and IV reach the stream before the cipher wraps it.
                dataOutputStream.flush();
                dataOutputStream = new DataOutputStream(new CipherOutputStream(cacheOutputStream, cipher));
            }

            // The body is the entry count, then each entry, then the int sum of the per-entry hash
            // codes. The sum wraps on overflow.
            dataOutputStream.writeInt(entries.size());
            int hashCode = 0;
            for (CacheEntry entry : entries.values()) {
                entry.write(dataOutputStream);
                hashCode += entry.computeHash(2);
            }
            dataOutputStream.writeInt(hashCode);

            // endWrite takes over the stream. Clearing the reference keeps the finally block from
            // closing it again.
            indexFile.endWrite(dataOutputStream);
            dataOutputStream = null;
        } catch (IOException e) {
            throw new IoErrors.IoFailure(e);
        } finally {
            SdkVersion.closeQuietly(dataOutputStream);
        }
        // Ids of removed entries are released only once an index without them is on disk.
        contentChanged = false;

        // Remove each removed id from idToKey.
        for (int i = 0, removedIdCount = removedIds.size(); i < removedIdCount; i++) {
            idToKey.remove(removedIds.keyAt(i));
        }
        removedIds.clear();
    }

    /**
     * Gets the cache key metadata for the given key.
     * <p>
     * <p>A new entry is added and returned when there is none for the {@code key}.
     *
     * @return An instance of CacheEntry.
     */
    public CacheEntry getOrAddEntry(String key) {
        CacheEntry cacheEntry = getEntry(key);
        if (cacheEntry == null) {
            SparseArray<String> idToKey = this.idToKey;
            int size = idToKey.size();
            int id;
            if (size == 0) {
                id = 0;
            } else {
                // SparseArray keys are sorted, so the new id is one past the largest. For example,
                // ids 0, 1, 5 give 6.
                id = idToKey.keyAt(size - 1) + 1;
            }
            // An id past Integer.MAX_VALUE wraps negative. For example, ids 0, 1, 3 then give 2.
            // With no gap, the id equals size.
            if (id < 0) {
                // The ids overflowed, so take the first free one from the start
                for (id = 0; id < size && id == idToKey.keyAt(id); id++) {}
            }
            cacheEntry = new CacheEntry(id, key);
            addEntry(cacheEntry);
            contentChanged = true;
        }
        return cacheEntry;
    }

    /**
     * Removes the cache key metadata for the given {@code key}. If no cached content metadata with
     * the given {@code key} exists, this method does nothing.
     */
    public void removeEntry(String key) {
        CacheEntry entry = getEntry(key);
        // Entries that still have files or are dirty stay in the index.
        if (entry == null || !entry.files.isEmpty() || entry.dirty) {
            // If we have a dirty or not-empty entity, we would like to keep it in the index.
            return;
        }
        entries.remove(key);
        contentChanged = true;
        // The id stays mapped to null, so getOrAddEntry does not hand it out again before store.
        idToKey.put(entry.version, null);
        removedIds.put(entry.version, true);
    }

    /**
     * Gets the cache key metadata for the given key.
     *
     * @return An instance of CacheEntry.
     */
    public CacheEntry getEntry(String key) {
        return entries.get(key);
    }

    private static Cipher makeCipher() {
        try {
            // On SDK 18 the BC provider is tried first. Any failure falls back to the default
            // provider.
            if (SdkVersion.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2) {
                try {
                    return Cipher.getInstance("AES/CBC/PKCS5PADDING", "BC");
                } catch (Throwable ignored) {
                    // Fall back to the default provider
                }
            }
            return Cipher.getInstance("AES/CBC/PKCS5PADDING");
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            // This should never happen.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The entry's version is used as its id in idToKey.
     */
    public final void addEntry(CacheEntry cacheEntry) {
        entries.put(cacheEntry.key, cacheEntry);
        idToKey.put(cacheEntry.version, cacheEntry.key);
    }

}
