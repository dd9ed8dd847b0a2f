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
     * isImmutable is set, later calls do nothing.
     */
    @Override
    public void makeImmutable() {
        if (!this.isImmutable) {
            for (int i = 0; i < getNumArrayEntries(); i++) {
                Map.Entry entry = getArrayEntry(i);
                if (((FieldSet2.FieldDescriptor) entry.getKey()).repeated) {
                    entry.setValue(Collections.unmodifiableList((List) entry.getValue()));
                }
            }
            for (Map.Entry entry2 : (Iterable<Map.Entry>) getOverflowEntries()) {
                if (((FieldSet2.FieldDescriptor) entry2.getKey()).repeated) {
                    entry2.setValue(Collections.unmodifiableList((List) entry2.getValue()));
                }
            }
        }
        if (!this.isImmutable) {
            // An empty overflow map is replaced by the shared empty map instead of being wrapped.
            this.overflowEntries = this.overflowEntries.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(this.overflowEntries);
            this.isImmutable = true;
        }
    }

    @Override
    public Object put(Object obj, Object obj2) {
        // Only MapField.MapKey keys are accepted; any other key fails the cast.
        return super.put((MapField.MapKey) obj, obj2);
    }
}
