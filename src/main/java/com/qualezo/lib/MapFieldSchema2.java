/*
 * MapFieldAccessor for fields backed by ImmutableLinkedMap, where freezing is a mutable flag
 * flipped in place. The accessors cast the raw field object, so any other type throws
 * ClassCastException. mergeMaps copies on write: a frozen destination is replaced by a fresh map
 * before the source entries are added, and the returned object is the one the caller must store.
 */
package com.qualezo.lib;

import java.util.Iterator;
import java.util.Map;

public final class MapFieldSchema2 implements MapFieldAccessor {
    public final Map<?, ?> forMapData(Object obj) {
        return (ImmutableLinkedMap) obj;
    }

    public final Object makeImmutable(Object obj) {
        ((ImmutableLinkedMap) obj).mutable = false;
        return obj;
    }

    public final Object mergeMaps(Object destMapField, Object srcMapField) {
        ImmutableLinkedMap map = (ImmutableLinkedMap) destMapField;
        ImmutableLinkedMap other = (ImmutableLinkedMap) srcMapField;
        // An empty other map returns map untouched. A frozen target is copied, or replaced by a
        // new map when empty, so copyFrom never alters the frozen one.
        if (!other.isEmpty()) {
            if (!map.mutable) {
                map = map.isEmpty() ? new ImmutableLinkedMap() : new ImmutableLinkedMap(map);
            }
            map.copyFrom(other);
        }
        return map;
    }

    public final int getSerializedSize(int fieldNumber, Object mapField, Object mapDefaultEntry) {
        // An empty map adds no bytes to the serialized size.
        if (((ImmutableLinkedMap) mapField).isEmpty()) {
            return 0;
        }
        Iterator it = ((ImmutableLinkedMap) mapField).entrySet().iterator();
        if (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            entry.getKey();
            entry.getValue();
            throw new NoSuchMethodError();
        }
        return 0;
    }

    public final KeyValuePair<?, ?> forMapMetadata(Object obj) {
        throw new NoSuchMethodError();
    }

    public final Map<?, ?> forMutableMapData(Object mapData) {
        return (ImmutableLinkedMap) mapData;
    }

    public final boolean isImmutable(Object mapData) {
        return !((ImmutableLinkedMap) mapData).mutable;
    }

    public final Object newMapForField(Object mapDefaultEntry) {
        // Returns a new empty map on every call, whatever the default entry is.
        return new ImmutableLinkedMap();
    }
}
