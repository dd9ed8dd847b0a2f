package com.qualezo.lib;

/**
 * The Java-side kind of a protocol message field value.
 */
public enum ValueKind {
    VOID,
    INT,
    LONG,
    FLOAT,
    DOUBLE,
    BOOLEAN,
    STRING,
    BYTE_STRING,
    ENUM,
    MESSAGE
}
