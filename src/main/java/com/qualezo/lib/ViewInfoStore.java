/*
 * Keeps per-ViewHolder animation info for a RecyclerView layout pass. mLayoutHolderMap maps each
 * holder to a pooled InfoRecord whose flag bits mark disappearing (1), pre-layout info (4) and
 * post-layout info (8). mOldChangedHolders is a long-keyed map with sorted keys, in which removed
 * slots are marked DELETED and compacted later. The setters create records on demand. popInfo
 * hands back one piece of info and recycles the record once neither the pre bit nor the post bit
 * is left. removeViewHolder and clear drop entries.
 */
package com.qualezo.lib;

import androidx.recyclerview.widget.RecyclerView;

public class ViewInfoStore {
    public final ArrayMap2<RecyclerView.ViewHolder, InfoRecord> mLayoutHolderMap = new ArrayMap2<>();
    public final LongArrayMap<RecyclerView.ViewHolder> mOldChangedHolders = new LongArrayMap<>();

    public void clear() {
        this.mLayoutHolderMap.clear();
        LongArrayMap<RecyclerView.ViewHolder> holders = this.mOldChangedHolders;
        // The old-holder map is emptied in place by nulling its values and resetting size and
        // garbage, without allocating new arrays; stale keys beyond size are ignored.
        int size = holders.size;
        Object[] values = holders.values;
        for (int i = 0; i < size; i++) {
            values[i] = null;
        }
        holders.size = 0;
        holders.garbage = false;
    }

    public void setPreInfo(RecyclerView.ViewHolder viewHolder, RecyclerView.ItemAnimator.ItemHolderInfo info) {
        InfoRecord record = this.mLayoutHolderMap.get(viewHolder);
        if (record == null) {
            record = InfoRecord.obtain();
            this.mLayoutHolderMap.put(viewHolder, record);
        }
        record.preInfo = info;
        // Bit 4 records that pre-layout info is present.
        record.flags = record.flags | 4;
    }

    public void clearDisappearing(RecyclerView.ViewHolder viewHolder) {
        InfoRecord record = this.mLayoutHolderMap.get(viewHolder);
        if (record == null) {
            return;
        }
        // & -2 clears only bit 1, leaving the pre and post bits and the record itself in place.
        record.flags = record.flags & -2;
    }

    public void removeViewHolder(RecyclerView.ViewHolder holder) {
        // Compacting first means size and indices cover only live entries before the scan.
        if (this.mOldChangedHolders.garbage) {
            this.mOldChangedHolders.compact();
        }
        // Scans from the end by identity and marks at most the first match.
        int i = this.mOldChangedHolders.size - 1;
        while (i >= 0) {
            if (this.mOldChangedHolders.garbage) {
                this.mOldChangedHolders.compact();
            }
            if (holder != this.mOldChangedHolders.values[i]) {
                --i;
                continue;
            }
            // Mark the slot as deleted; it is compacted later.
            Object[] values = this.mOldChangedHolders.values;
            // The slot keeps its key, and garbage tells later calls to compact before using
            // indices.
            if (values[i] != LongArrayMap.DELETED) {
                values[i] = LongArrayMap.DELETED;
                this.mOldChangedHolders.garbage = true;
            }
            break;
        }
        // A removed record goes back to the pool.
        InfoRecord info = this.mLayoutHolderMap.remove(holder);
        if (info != null) {
            InfoRecord.recycle(info);
        }
    }

    public boolean isDisappearing(RecyclerView.ViewHolder viewHolder) {
        InfoRecord record = this.mLayoutHolderMap.get(viewHolder);
        if (record == null || (record.flags & 1) == 0) {
            return false;
        }
        return true;
    }

    public final RecyclerView.ItemAnimator.ItemHolderInfo popInfo(RecyclerView.ViewHolder viewHolder, int flags) {
        int data = this.mLayoutHolderMap.indexOfKey(viewHolder);
        // A negative index means the holder has no record.
        if (data < 0) {
            return null;
        }
        InfoRecord record = this.mLayoutHolderMap.valueAt(data);
        if (record != null && (record.flags & flags) != 0) {
            RecyclerView.ItemAnimator.ItemHolderInfo info;
            // Only the requested bits are cleared; the disappearing bit is left alone.
            record.flags = record.flags & ~flags;
            // flags has to be exactly 4 or 8; any other value, including 12, throws.
            if (flags == 4) {
                info = record.preInfo;
            } else if (flags == 8) {
                info = record.postInfo;
            } else {
                throw new IllegalArgumentException("Must provide flag PRE or POST");
            }
            // 12 is 4|8. Example: flags 5 with a pop of 4 leaves 1, and 1 & 12 is 0, so the record
            // is removed even though it was disappearing.
            if ((record.flags & 12) == 0) {
                this.mLayoutHolderMap.removeAt(data);
                InfoRecord.recycle(record);
            }
            return info;
        }
        return null;
    }

    public void drainPool() {
        // Drains the shared pool by acquiring until it returns null, which drops every pooled
        // record.
        while (InfoRecord.pool.acquire() != null) {
        }
    }

    // Inserts with keys kept sorted, reusing a deleted slot or growing the arrays when full.
    public void putOldChangedHolder(long key, RecyclerView.ViewHolder holder) {
        LongArrayMap<RecyclerView.ViewHolder> holders = this.mOldChangedHolders;
        // A non-negative result is an exact key match; a negative one is treated as the complement
        // of the insertion point.
        int index = ArrayHelpers.binarySearch(holders.keys, holders.size, key);
        if (index >= 0) {
            holders.values[index] = holder;
        } else {
            int i = ~index;
            if (i < holders.size) {
                Object[] values = holders.values;
                // A DELETED slot at the insertion point is reused without shifting, and keys stay
                // sorted because the slot lies between its neighbours.
                if (values[i] == LongArrayMap.DELETED) {
                    holders.keys[i] = key;
                    values[i] = holder;
                    return;
                }
            }
            // Compaction happens only when the arrays are full and hold deleted slots; indices
            // move, so the insertion point is searched again.
            if (holders.garbage && holders.size >= holders.keys.length) {
                holders.compact();
                i = ~ArrayHelpers.binarySearch(holders.keys, holders.size, key);
            }
            int size = holders.size;
            if (size >= holders.keys.length) {
                // Growth is sized for one more entry than current size, and both arrays are copied
                // whole.
                size++;
                int newLength = ArrayHelpers.idealLongArraySize(size);
                long[] newKeys = new long[newLength];
                Object[] newValues = new Object[newLength];
                long[] keys = holders.keys;
                System.arraycopy(keys, 0, newKeys, 0, keys.length);
                Object[] values = holders.values;
                System.arraycopy(values, 0, newValues, 0, values.length);
                holders.keys = newKeys;
                holders.values = newValues;
            }
            // Shifts the tail right by one. Example: size 5 and i 2 move entries 2 to 4 into slots
            // 3 to 5.
            int count = holders.size - i;
            if (count != 0) {
                long[] keys = holders.keys;
                int next = i + 1;
                System.arraycopy(keys, i, keys, next, count);
                Object[] values = holders.values;
                System.arraycopy(values, i, values, next, holders.size - i);
            }
            holders.keys[i] = key;
            holders.values[i] = holder;
            holders.size++;
        }
    }

    public void setPostInfo(RecyclerView.ViewHolder viewHolder, RecyclerView.ItemAnimator.ItemHolderInfo info) {
        InfoRecord record = this.mLayoutHolderMap.get(viewHolder);
        if (record == null) {
            record = InfoRecord.obtain();
            this.mLayoutHolderMap.put(viewHolder, record);
        }
        record.postInfo = info;
        // Bit 8 records that post-layout info is present.
        record.flags = record.flags | 8;
    }

    public void setDisappearing(RecyclerView.ViewHolder viewHolder) {
        InfoRecord record = this.mLayoutHolderMap.get(viewHolder);
        if (record == null) {
            record = InfoRecord.obtain();
            this.mLayoutHolderMap.put(viewHolder, record);
        }
        // Bit 1 marks the holder as disappearing, whether or not it has pre or post info.
        record.flags = record.flags | 1;
    }

    public interface InfoCallback {
    }

    public static class InfoRecord {
        public static InfoRecord obtain() {
             // Reuses a pooled record when one is available, otherwise allocates a new one.
             InfoRecord record = pool.acquire();
             return record == null ? new InfoRecord() : record;
        }

        public static void recycle(InfoRecord record) {
            // Resetting before release means a reused record never carries stale flags or info.
            record.flags = 0;
            record.preInfo = null;
            record.postInfo = null;
            pool.release(record);
        }

        public int flags;
        public RecyclerView.ItemAnimator.ItemHolderInfo preInfo;
        public RecyclerView.ItemAnimator.ItemHolderInfo postInfo;
        public static ObjectPool2<ViewInfoStore.InfoRecord> pool = new ObjectPool2<ViewInfoStore.InfoRecord>(20);
    }
}
