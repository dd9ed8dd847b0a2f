/*
 * A sorted field map whose makeImmutable freezes the lists of repeated fields as well as the map
 * itself.
 */
package com.qualezo.lib;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ReadOnlyFieldMap extends SortedArrayMap
{
    public ReadOnlyFieldMap(int i)
    {
        super(i);
    }

    @Override
    public final void makeImmutable()
    {
        if (!this.immutable)
        {
            // Both the array entries and the overflow entries are scanned. Keys must be
            // FieldSet2.FieldDescriptor, and each repeated field's list value is replaced by an
            // unmodifiable view. This happens while the map is still mutable, because
            // SortedEntry.setValue checks its owner.
            for (int i = 0; i < arrayEntryCount(); i++)
            {
                final Map.Entry entry = getArrayEntry(i);
                if (((FieldSet2.FieldDescriptor) entry.getKey()).isRepeated())
                {
                    entry.setValue(Collections.unmodifiableList((List) entry.getValue()));
                }
            }
            for (final Map.Entry entry : (Iterable<Map.Entry>) getOverflowEntries())
            {
                if (((FieldSet2.FieldDescriptor) entry.getKey()).isRepeated())
                {
                    entry.setValue(Collections.unmodifiableList((List) entry.getValue()));
                }
            }
        }
        if (!this.immutable)
        {
            // An empty overflow is replaced by the shared empty map, otherwise by an unmodifiable
            // view. The flag is set last, and both blocks check it first, so a second call does
            // nothing.
            setOverflowMap(this.overflowMap.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(this.overflowMap));
            this.immutable = true;
        }
    }
}
