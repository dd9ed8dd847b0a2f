/*
 * A thread-safe ring buffer of values keyed by timestamps that strictly increase. insert appends
 * at the tail, first discarding everything if the new time is not later than the last one, and
 * doubles capacity when the buffer is full. pollValue removes every entry at or before a time and
 * returns the latest one removed. pollClosest also accepts one later entry when it is nearer to
 * the time than the last earlier one. Both poll methods discard each entry they pass over.
 */
package com.qualezo.lib;

import java.util.Arrays;

public final class TimedValueQueue<V>
{
    /**
     * Parallel arrays: slot i of timestamps and slot i of values form one entry. Live entries run
     * from head for size slots, wrapping around the end.
     */
    public long[] timestamps;
    public V[] values;
    public int head, size;

    public TimedValueQueue() {
        timestamps = new long[10];
        values = newArray(10);
    }

    public synchronized void clear( ) {
        head = 0;
        size = 0;
        // Only values are nulled; stale timestamps stay and are overwritten by later inserts.
        Arrays.fill(values, null);
    }

    public synchronized V pollValue(long time) {
        return pollMatching(time, true);
    }

    public final void grow()
    {
        if (size < values.length) {
            return;
        }

        // Unrolls the ring while doubling. With capacity 10, head 7 and a full buffer, slots 7 to
        // 9 move to 0 to 2 and slots 0 to 6 move to 3 to 9, so head becomes 0.
        final int newLen = values.length * 2;
        long[] newTs = new long[newLen];
        Object[] newVals = new Object[newLen];

        int p = values.length - head;
        System.arraycopy(timestamps, head, newTs, 0, p);
        System.arraycopy(values, head, newVals, 0, p);

        if (head > 0)
        {
            System.arraycopy(timestamps, 0, newTs, p, head);
            System.arraycopy(values, 0, newVals, p, head);
        }

        timestamps = newTs;
        values = (V[]) newVals;
        head = 0;
    }

    public synchronized V pollClosest(long time)
    {
        return pollMatching(time, false);
    }

    /**
     * Called here only from the synchronized poll methods, which provide its locking.
     */
    public final V pollMatching(long time, boolean force)
    {
        V result = null;
        long bestMatch = Long.MAX_VALUE;
        while (size > 0)
        {
            long diff = time - timestamps[head];

            // Example with timestamps 10, 20, 30. For time 24, 10 and 20 are taken (the best
            // difference becomes 4), then 30 is 6 ahead, so the loop stops and 20's value is
            // returned. For time 27 without force, 30 is only 3 ahead, which beats 7, so it is
            // taken and returned. With force, any later entry stops the loop, so the result is
            // null if the head is already after the time.
            if (diff < 0L && (force || -diff >= bestMatch)) {
                break;
            }

            result = values[head];
            values[head] = null;
            head = (head + 1) % values.length;
            size--;
            
            bestMatch = diff;
        }

        return result;
    }

    public synchronized void insert(long requestTime, V extra)
    {
        if (size > 0)
        {
            final int q = (head + size - 1) % values.length;
            // A timestamp that is not later than the tail's empties the queue, which keeps
            // timestamps strictly increasing for pollMatching.
            if (requestTime <= timestamps[q]) {
                clear();
            }
        }

        // Runs before the tail slot is computed, since growing moves head to 0 and may change the
        // length.
        grow();

        final int p = (head + size) % values.length;
        timestamps[p] = requestTime;
        values[p] = extra;
        size++;
    }

    /**
     * Creates an Object array cast to V[]; it is only ever read back as V.
     */
    public static <V> V[] newArray(int them) {
        return (V[]) (new Object[them]);
    }
}
