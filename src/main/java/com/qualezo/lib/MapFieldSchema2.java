package com.qualezo.lib;

import java.util.Iterator;
import java.util.Map;

public final class MapFieldSchema2 implements MapFieldHandler {
    public final Map<?, ?> asMap(Object obj) {
        return (ProtoMap) obj;
    }

    /**
     * Freezes the map in place and returns the same instance.
     */
    public final Object toImmutable(Object obj) {
        ((ProtoMap) obj).isMutable = false;
        return obj;
    }

    public final Object mergeMaps(Object obj, Object obj2) {
        ProtoMap map = (ProtoMap) obj;
        ProtoMap other = (ProtoMap) obj2;
        // An empty other map returns map untouched. A frozen target is copied, or replaced by a
        // new map when empty, so putAllFrom never alters the frozen one.
        if (!other.isEmpty()) {
            if (!map.isMutable) {
                map = map.isEmpty() ? new ProtoMap() : new ProtoMap(map);
            }
            map.putAllFrom(other);
        }
        return map;
    }

    public final int getSerializedSize(int i, Object obj, Object obj2) {
        // An empty map contributes 0 bytes.
        if (((ProtoMap) obj).isEmpty()) {
            return 0;
        }
        Iterator it = ((ProtoMap) obj).entrySet().iterator();
        if (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            entry.getKey();
            entry.getValue();
            throw new NoSuchMethodError();
        }
        return 0;
    }

    public final MapEntryMetadata<?, ?> forMapMetadata(Object obj) {
        throw new NoSuchMethodError();
    }
}
