package com.qualezo.lib;

import java.util.Map;

/**
 * Subclasses supply extension handling for one runtime; serialization may throw
 * CodedOutput.WriteException.
 */
public abstract class ExtensionSchema<T extends SelfComparable<T>> 
{
    public abstract boolean hasExtensions(DataSource reader);

    public abstract FieldSet<T> findExtensionByNumber(Object key);

    public abstract int getSerializedSize(Map.Entry<?, ?> Entry2);

    public abstract void parseExtension(Object target);
    
    public abstract void serializeExtension(Writer2 writer, Map.Entry<?, ?> extensions)
            throws CodedOutput.WriteException;
}
