/*
 * Treats map field data as ImmutableLinkedMap instances and uses their mutable flag to freeze a
 * map and to decide whether a merge must copy first.
 */
package com.qualezo.lib;

import java.util.Iterator;
import java.util.Map;

public final class LiteMapFieldSchema implements MapFieldAccessor {
    @Override
    public final Map<?, ?> forMapData(Object mapData) {
        // The accessors cast without copying, so callers get the same map object.
        return (ImmutableLinkedMap) mapData;
    }

    @Override
    public final Map<?, ?> forMutableMapData(Object mapData) {
        return (ImmutableLinkedMap) mapData;
    }

    @Override
    public final KeyValuePair<?, ?> forMapMetadata(Object mapDefaultEntry) {
        throw new NoSuchMethodError();
    }

    @Override
    public final boolean isImmutable(Object mapData) {
        return !((ImmutableLinkedMap) mapData).mutable;
    }

    @Override
    public final Object makeImmutable(Object mapData) {
        ((ImmutableLinkedMap) mapData).mutable = false;
        return mapData;
    }

    @Override
    public final Object newMapForField(Object mapDefaultEntry) {
        // Each field gets its own copy of the shared EMPTY map.
        return ImmutableLinkedMap.EMPTY.copy();
    }

    @Override
    public final int getSerializedSize(int number, Object mapField, Object mapDefaultEntry) {
        ImmutableLinkedMap map = (ImmutableLinkedMap) mapField;
        if (map.isEmpty()) {
            return 0;
        }
        Iterator iterator = map.entrySet().iterator();
        if (!iterator.hasNext()) {
            return 0;
        }
        Map.Entry entry = (Map.Entry) iterator.next();
        entry.getKey();
        entry.getValue();
        throw new NoSuchMethodError();
    }

    @Override
    public final Object mergeMaps(Object mapData, Object otherMapData) {
        ImmutableLinkedMap map = (ImmutableLinkedMap) mapData;
        ImmutableLinkedMap other = (ImmutableLinkedMap) otherMapData;
        // An empty other leaves map untouched, even if it is frozen; otherwise a frozen map is
        // copied first, so the result may be a different object from mapData and callers must use
        // the returned value.
        if (!other.isEmpty()) {
            if (!map.mutable) {
                map = map.copy();
            }
            map.copyFrom(other);
        }
        return map;
    }
}
