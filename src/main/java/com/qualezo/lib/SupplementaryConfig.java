package com.qualezo.lib;

/**
 * Field 17 of ProtoMessage2.
 */
public final class SupplementaryConfig extends OpaqueProtoMessage {
    private static final SupplementaryConfig[] EMPTY_ARRAY = new SupplementaryConfig[0];

    public static SupplementaryConfig[] emptyArray() {
        return EMPTY_ARRAY;
    }
}
