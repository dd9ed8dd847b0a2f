package com.qualezo.lib;

/** Parses one encoded message. */
public interface ParserInterface {
    Object parse(byte[] bytes) throws InvalidProtocolException;
}
