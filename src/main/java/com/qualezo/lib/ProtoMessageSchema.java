package com.qualezo.lib;

/**
 * A message schema like {@link Schema}, that also creates a message and merges one from bytes.
 * The int methods a and b are a message's hash code and serialized size, in an order no use shows.
 */
public interface ProtoMessageSchema<T> {
    int a(T message);

    T newInstance();

    void writeTo(T message, FieldWriter output) throws CodedOutput3.OutputException;

    void mergeFrom(T message, byte[] data, int offset, int end, LiteExtensionRegistry context) throws InvalidProtocolException;

    boolean isEqual(T message, T other);

    int b(T message);

    void mergeFrom(T message, T other);

    void makeImmutable(T message);

    boolean isInitialized(T message);
}
