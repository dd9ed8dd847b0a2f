package com.qualezo.lib;

import java.util.Map;

/**
 * How the message runtime handles the map fields of one runtime's messages: the field value is an
 * opaque map object that it views as a Map, freezes, merges, sizes and creates through this.
 */
public interface MapFieldAccessor {
    Map<?, ?> forMapData(Object mapData);

    Map<?, ?> forMutableMapData(Object mapData);

    KeyValuePair<?, ?> forMapMetadata(Object mapDefaultEntry);

    boolean isImmutable(Object mapData);

    Object makeImmutable(Object mapData);

    Object newMapForField(Object mapDefaultEntry);

    int getSerializedSize(int number, Object mapField, Object mapDefaultEntry);

    Object mergeMaps(Object mapData, Object otherMapData);
}
