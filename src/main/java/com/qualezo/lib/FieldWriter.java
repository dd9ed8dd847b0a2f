package com.qualezo.lib;

/**
 * Writes a message's fields as a schema walks them; {@link CodedOutputWriter} writes them to a
 * {@link CodedOutput3}. Fields come in {@link #fieldOrder()}.
 */
public interface FieldWriter {
    FieldSet2.Order fieldOrder();

    /** Writes one message-set item: the type id and the message or its encoded bytes. */
    void writeMessageSetItem(int fieldNumber, Object value) throws CodedOutput3.OutputException;
}
