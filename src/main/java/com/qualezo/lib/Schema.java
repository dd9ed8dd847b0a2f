package com.qualezo.lib;

/**
 * Interface for schema-specific marshalling to and from immutable instances.
 */
public interface Schema<T> {
    void mergeFrom(T t, T other);

    void writeTo(T t, FieldWriter writer) throws CodedOutput3.OutputException;

    /**
     * isEqual and getHashCode must agree: instances equal here need equal hash codes.
     */
    boolean isEqual(T t, T other);

    int getHashCode(T t);

    int getSerializedSize(T t);

    void makeImmutable(T t);

    boolean isInitialized(T t);
}
