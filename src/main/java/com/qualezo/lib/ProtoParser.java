/*
 * Shared parser that reads a byte array with the parser from PrivateProto's default instance,
 * delegating through FieldSet2.parseFrom.
 */
package com.qualezo.lib;

public final class ProtoParser implements ParserInterface {
    public static final ParserInterface INSTANCE = new ProtoParser();

    @Override
    public final Object parse(byte[] bytes) throws InvalidProtocolException {
        return FieldSet2.parseFrom(PrivateProto.DEFAULT_INSTANCE.parserForType(), bytes);
    }
}
