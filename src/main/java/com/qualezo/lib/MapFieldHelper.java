/*
 * Implements MapFieldAccessor for map fields held as ImmutableLinkedMap, whose mutable flag tells
 * whether a map may be changed in place. makeImmutable clears that flag on the same object,
 * isImmutable reads it, and newMapForField returns a fresh empty map on every call. mergeMaps
 * returns the map to keep, which may be a new object, so callers must store its result.
 */
package com.qualezo.lib;

import java.util.Map;

/**
 * Treats map fields as ImmutableLinkedMap. Immutable maps are copied before they are changed.
 */
public final class MapFieldHelper implements MapFieldAccessor {
    public final KeyValuePair<?, ?> forMapMetadata(Object obj) {
        throw new NoSuchMethodError();
    }

    public final Map<?, ?> forMapData(Object obj) {
        return (ImmutableLinkedMap) obj;
    }

    public final Object makeImmutable(Object obj) {
        ImmutableLinkedMap map = (ImmutableLinkedMap) obj;
        map.mutable = false;
        return map;
    }

    /**
     * An empty source returns dest untouched. Otherwise a frozen dest is replaced first, by a new
     * empty map if it holds nothing or by a copy built from it, and the source entries are copied
     * into the map that is returned.
     */
    public final Object mergeMaps(Object destMapField, Object srcMapField) {
        ImmutableLinkedMap map = (ImmutableLinkedMap) destMapField;
        ImmutableLinkedMap other = (ImmutableLinkedMap) srcMapField;
        if (!other.isEmpty()) {
            if (!map.mutable) {
                if (map.isEmpty()) {
                    map = new ImmutableLinkedMap();
                } else {
                    map = new ImmutableLinkedMap(map);
                }
            }
            map.copyFrom(other);
        }
        return map;
    }

    public final int getSerializedSize(int fieldNumber, Object mapField, Object mapDefaultEntry) {
        ImmutableLinkedMap<?, ?> map = (ImmutableLinkedMap<?, ?>) mapField;
        if (map.isEmpty()) {
            return 0;
        }
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            entry.getKey();
            entry.getValue();
            throw new NoSuchMethodError();
        }
        return 0;
    }

    public final Map<?, ?> forMutableMapData(Object mapData) {
        return (ImmutableLinkedMap) mapData;
    }

    public final boolean isImmutable(Object mapData) {
        return !((ImmutableLinkedMap) mapData).mutable;
    }

    public final Object newMapForField(Object mapDefaultEntry) {
        return new ImmutableLinkedMap();
    }
}
