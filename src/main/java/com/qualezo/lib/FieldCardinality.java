/*
 * Four field shapes; only VECTOR and PACKED_VECTOR pass true as isList.
 */
package com.qualezo.lib;

public enum FieldCardinality {
    SCALAR(false),
    VECTOR(true),
    PACKED_VECTOR(true),
    MAP(false);

    FieldCardinality(boolean isList) {
    }
}
