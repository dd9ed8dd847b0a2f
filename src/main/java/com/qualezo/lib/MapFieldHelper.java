package com.qualezo.lib;

import java.util.Map;

/**
 * Treats map fields as ProtoMap. Immutable maps are copied before they are changed.
 */
public final class MapFieldHelper implements MapFieldAccessor {
    public final MapEntryMetadata<?, ?> forMapMetadata(Object obj) {
        throw new NoSuchMethodError();
    }

    public final Map<?, ?> toMapView(Object obj) {
        return (ProtoMap) obj;
    }

    public final Object toImmutable(Object obj) {
        ProtoMap map = (ProtoMap) obj;
        // Marks the map itself as frozen and returns the same instance, not a copy.
        map.mutable = false;
        return map;
    }

    public final Object mergeMaps(Object obj, Object obj2) {
        ProtoMap map = (ProtoMap) obj;
        ProtoMap other = (ProtoMap) obj2;
        // Merging an empty map returns the first map untouched, even if it is frozen.
        if (!other.isEmpty()) {
            // A frozen map is never changed in place. The merge goes into a new map, which is a
            // copy when the original has entries.
            if (!map.mutable) {
                if (map.isEmpty()) {
                    map = new ProtoMap();
                } else {
                    map = new ProtoMap(map);
                }
            }
            map.mergeFrom(other);
        }
        return map;
    }

    public final int computeEntrySize(int i, Object obj, Object obj2) {
        ProtoMap<?, ?> map = (ProtoMap<?, ?>) obj;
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
}
