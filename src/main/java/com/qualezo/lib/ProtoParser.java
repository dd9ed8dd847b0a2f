package com.qualezo.lib;

public final class ProtoParser implements ParserInterface {
    /**
     * One shared instance; this class has no fields, so calls share nothing.
     */
    public static final ParserInterface INSTANCE = new ProtoParser();

    public final Object parse(byte[] bytes) throws ProtoParseException {
        return (PrivateProto) GeneratedMessage.parseFrom(PrivateProto.PARSER, bytes);
    }
}
