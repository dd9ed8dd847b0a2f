package com.qualezo.lib;

/** The declared type of a message field, in wire-format order, with the Java kind of its values. */
public enum FieldType {
    DOUBLE(ValueKind.DOUBLE),
    FLOAT(ValueKind.FLOAT),
    INT64(ValueKind.LONG),
    UINT64(ValueKind.LONG),
    INT32(ValueKind.INT),
    FIXED64(ValueKind.LONG),
    FIXED32(ValueKind.INT),
    BOOL(ValueKind.BOOLEAN),
    STRING(ValueKind.STRING),
    GROUP(ValueKind.MESSAGE),
    MESSAGE(ValueKind.MESSAGE),
    BYTES(ValueKind.BYTE_STRING),
    UINT32(ValueKind.INT),
    ENUM(ValueKind.ENUM),
    SFIXED32(ValueKind.INT),
    SFIXED64(ValueKind.LONG),
    SINT32(ValueKind.INT),
    SINT64(ValueKind.LONG);

    public final ValueKind javaType;

    FieldType(ValueKind javaType) {
        this.javaType = javaType;
    }
}
