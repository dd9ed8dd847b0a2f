/*
 * Writes tagged records into a Parcel and finds them by key. Each record starts with an int
 * length, counted from the record's start, and an int tag. startTag writes a zero length, and
 * finishTag later patches in the real value. seekToKey hops from record to record by these
 * lengths. Child writers share the parent's Parcel and reflection caches.
 */
package com.qualezo.lib;

import android.os.Parcel;
import android.util.SparseIntArray;

import java.lang.reflect.Method;

public class ParcelFieldWriter extends ParcelWriterBase {
    public final Parcel parcel;
    /**
     * Maps each tag to the position of its length slot, so finishTag can patch it.
     */
    public final SparseIntArray offsets = new SparseIntArray();
    public final int startPosition;
    public final int endPosition;
    /**
     * -1 means no tag is open.
     */
    public int currentTag = -1;
    public int readPosition = 0;
    public int currentKey = -1;

    public ParcelFieldWriter(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap2<String, Method>(), new ArrayMap2<String, Method>(), new ArrayMap2<String, Class>());
    }

    public final String prefix;

    public ParcelFieldWriter(
            Parcel parcel,
            int startPosition,
            int endPosition,
            String prefix,
            ArrayMap2<String, Method> getterCache,
            ArrayMap2<String, Method> setterCache,
            ArrayMap2<String, Class> classCache) {
        super(getterCache, setterCache, classCache);

        this.parcel = parcel;
        this.startPosition = startPosition;
        this.endPosition = endPosition;

        readPosition = this.startPosition;

        this.prefix = prefix;
    }

    @Override
    public ParcelWriterBase createChild() {
        // The child starts at the current data position. It ends at the parent's end if the parent
        // has read nothing, or else at the parent's read position. Its prefix gains two spaces.
        return new ParcelFieldWriter(parcel, parcel.dataPosition(), readPosition == startPosition ? endPosition : readPosition, prefix + "  ", getterCache, setterCache, classCache);
    }

    @Override
    public boolean seekToKey(int key) {
        // currentKey starts at -1, so the first pass always reads a record header.
        while (readPosition < endPosition) {
            if (currentKey == key) {
                return true;
            }
            // Keys are compared as decimal strings, and the search stops once the current key
            // sorts after the wanted one. Example: current 9, wanted 10 gives false, because "9"
            // sorts after "10".
            if (String.valueOf(currentKey).compareTo(String.valueOf(key)) > 0) {
                return false;
            }

            parcel.setDataPosition(readPosition);
            // The stored length counts from the record start, so this is the end of the record.
            int tagEnd = parcel.readInt() + readPosition;
            currentKey = parcel.readInt();
            // Moves readPosition to the end of the record just read.
            readPosition += tagEnd - readPosition;
        }
        return currentKey == key;
    }

    @Override
    public void finishTag() {
        if (currentTag >= 0) {
            int tagStart = offsets.get(currentTag);
            int currentPosition = parcel.dataPosition();

            parcel.setDataPosition(tagStart);
            // The length covers the 8-byte header. Example: a slot at 100 with 12 payload bytes
            // ends at 120 and stores 20.
            parcel.writeInt(currentPosition - tagStart);
            parcel.setDataPosition(currentPosition);
        }
    }

    @Override
    public void startTag(int tag) {
        // Opening a tag first closes the previous one, so tags are never nested.
        finishTag();

        currentTag = tag;
        offsets.put(currentTag, parcel.dataPosition());
        parcel.writeInt(0);
        parcel.writeInt(currentTag);
    }

    @Override
    public String readString() {
        return parcel.readString();
    }
}
