/*
 * Exposes a message's backing ProtoMessage and whether it currently counts as valid.
 */
package com.qualezo.lib;

public interface MessageBase {
    ProtoMessage getDataSource();

    boolean isValid();
}
