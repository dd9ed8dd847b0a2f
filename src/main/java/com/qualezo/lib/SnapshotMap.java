package com.qualezo.lib;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class SnapshotMap extends SmallSortedMap {
    public SnapshotMap(int i) {
        super(i, null);
    }

    /**
     * Wraps each repeated field's list as unmodifiable, then freezes the overflow map. Once
     * immutable is set, later calls do nothing.
     */
    @Override
    public void makeImmutable() {
        if (!this.immutable) {
            for (int i = 0; i < entryCount(); i++) {
                Map.Entry entry = getArrayEntry(i);
                if (((FieldSet2.FieldDescriptor) entry.getKey()).repeated) {
                    entry.setValue(Collections.unmodifiableList((List) entry.getValue()));
                }
            }
            for (Map.Entry entry : (Iterable<Map.Entry>) entrySetIterable()) {
                if (((FieldSet2.FieldDescriptor) entry.getKey()).repeated) {
                    entry.setValue(Collections.unmodifiableList((List) entry.getValue()));
                }
            }
        }
        if (!this.immutable) {
            // An empty overflow map is replaced by the shared empty map instead of being wrapped.
            this.overflow = this.overflow.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(this.overflow);
            this.immutable = true;
        }
    }

    @Override
    public Object put(Object key, Object value) {
        // Only field descriptors are accepted as keys; any other key fails the cast.
        return super.put((FieldSet2.FieldDescriptor) key, value);
    }
}
