package com.qualezo.lib;

/**
 * Field 16 of ProtoMessage2.
 */
public final class AuxiliaryConfig extends OpaqueProtoMessage {
    private static final AuxiliaryConfig[] EMPTY_ARRAY = new AuxiliaryConfig[0];

    public static AuxiliaryConfig[] emptyArray() {
        return EMPTY_ARRAY;
    }
}
