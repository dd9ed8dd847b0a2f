/*
 * Field value whose proto message is obtained on demand: getValue calls getOrSetValue with the
 * default instance and returns the value field, and equals, hashCode and toString all act on that
 * result. LazyIterator and LazyEntry wrap map iteration, so entries whose value is a
 * LazyFieldValue show the message instead of the holder.
 */
package com.qualezo.lib;

import java.util.Iterator;
import java.util.Map;

public class LazyFieldValue extends LazyValueHolder {
    public ProtoMessage defaultInstance;

    /**
     * Each of equals, hashCode and toString goes through this method, so each of them calls
     * getOrSetValue first.
     */
    public ProtoMessage getValue() {
        getOrSetValue(this.defaultInstance);
        return this.value;
    }

    @Override
    public boolean equals(Object obj) {
        return getValue().equals(obj);
    }

    @Override
    public int hashCode() {
        return getValue().hashCode();
    }

    @Override
    public String toString() {
        return getValue().toString();
    }

    static class LazyIterator<K> implements Iterator<Object> {

        public Iterator<Map.Entry<K, Object>> entries;

        public LazyIterator(Iterator<Map.Entry<K, Object>> it) {
            this.entries = it;
        }

        @Override
        public boolean hasNext() {
            return this.entries.hasNext();
        }

        @Override
        public void remove() {
            // Removal goes to the backing iterator, so the entry leaves the underlying map.
            this.entries.remove();
        }

        @Override // java.util.Iterator
        public Object next() {
            Map.Entry<K, Object> next = this.entries.next();
            // Entries holding other values are returned unwrapped, so next yields a mix of raw and
            // wrapped entries.
            return next.getValue() instanceof LazyFieldValue ? new LazyEntry(next) : next;
        }
    }

    static class LazyEntry<K> implements Map.Entry<K, Object> {

        public Map.Entry<K, LazyFieldValue> entry;

        public LazyEntry(Map.Entry entry) {
            this.entry = entry;
        }

        public K getKey() {
            return this.entry.getKey();
        }

        public Object getValue() {
            LazyFieldValue value = this.entry.getValue();
            // A null holder maps to null; otherwise the message is taken through the holder's
            // getValue.
            return value == null ? null : value.getValue();
        }

        /**
         * Only ProtoMessage values are accepted. Clearing bytes makes the new value win, and the
         * prior value field is returned even if it was never resolved.
         */
        public Object setValue(Object obj) {
            if (obj instanceof ProtoMessage) {
                LazyValueHolder field = this.entry.getValue();
                ProtoMessage previous = field.value;
                field.bytes = null;
                field.value = (ProtoMessage) obj;
                return previous;
            }
            throw new IllegalArgumentException("LazyField now only used for MessageSet, and the value of MessageSet must be an instance of MessageLite");
        }
    }
}
