package com.qualezo.lib;

/**
 * Several methods share the name a and differ only in parameters, so calls resolve by argument
 * types.
 */
public interface Vq<T> {
    int a(T message);

    T a();

    void a(T message, FieldWriter output) throws CodedOutput3.OutputException;

    void a(T message, byte[] data, int offset, int end, LiteExtensionRegistry context) throws InvalidProtocolException;

    boolean a(T message, T other);

    int b(T message);

    void b(T message, T other);

    void c(T message);

    boolean d(T message);
}
