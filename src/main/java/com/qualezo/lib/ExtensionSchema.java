/*
 * An abstract contract that a message runtime implements. It tells whether a message carries
 * extensions, finds an extension by field number, and computes the serialized size of an extension
 * entry, then parses or writes it.
 */
package com.qualezo.lib;

import java.util.Map;

/**
 * Subclasses supply extension handling for one runtime; serialization may throw
 * CodedOutput3.OutputException.
 */
public abstract class ExtensionSchema<T extends SelfComparable<T>> 
{
    public abstract boolean hasExtensions(GeneratedMessage reader);

    public abstract FieldSet<T> findExtensionByNumber(Object key);

    public abstract int getSerializedSize(Map.Entry<?, ?> Entry2);

    public abstract void parseExtension(Object target);
    
    public abstract void serializeExtension(FieldWriter writer, Map.Entry<?, ?> extensions)
            throws CodedOutput3.OutputException;
}
