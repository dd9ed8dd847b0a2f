package com.qualezo.lib;

/**
 * Reads one message of type T from the wire format. The generated lite messages keep one in their
 * static PARSER field, made on demand as a {@link FieldSet2.DefaultParser}.
 */
public interface MessageParser<T> {
    /**
     * Reads fields until the end of the input (or of the current length limit) and returns the
     * frozen message; required fields are not checked.
     */
    T parsePartialFrom(CodedInputReader2 input, ExtensionRegistry extensions) throws InvalidProtocolException;
}
