/*
 * Implements Schema using two parts of a message: its unknown fields and its extension set, whose
 * entries are written as message-set items. Each operation reads the unknown fields through
 * unknownFieldsSchema.reverse and the extensions through extensionSchema.findExtensionByNumber,
 * then combines the two. Whether extensions count for equality, hashing, merging and size is
 * decided once, at construction, from the default instance.
 */
package com.qualezo.lib;

import java.util.Iterator;
import java.util.Map;

public final class GeneratedMessageSchema<T> implements Schema<T> {
    public final Converter<?, ?> unknownFieldsSchema;
    public final boolean hasExtensions;
    public final ExtensionSchema<?> extensionSchema;

    public GeneratedMessageSchema(Converter<?, ?> unknownFieldsSchema, ExtensionSchema<?> extensionSchema, GeneratedMessage defaultInstance) {
        this.unknownFieldsSchema = unknownFieldsSchema;
        this.hasExtensions = extensionSchema.hasExtensions(defaultInstance);
        this.extensionSchema = extensionSchema;
    }

    @Override
    public final boolean isEqual(T message, T other) {
        // Unknown fields are compared first; extensions are compared only when hasExtensions is
        // set.
        if (!this.unknownFieldsSchema.reverse(message).equals(this.unknownFieldsSchema.reverse(other))) {
            return false;
        }
        if (this.hasExtensions) {
            return this.extensionSchema.findExtensionByNumber(message).equals(this.extensionSchema.findExtensionByNumber(other));
        }
        return true;
    }

    @Override
    public final void mergeFrom(T message, T other) {
        // Unknown fields are always merged; extensions only when hasExtensions is set.
        SchemaUtil.mergeUnknownFields(this.unknownFieldsSchema, message, other);
        if (this.hasExtensions) {
            SchemaUtil.mergeExtensions(this.extensionSchema, message, other);
        }
    }

    @Override
    public final void makeImmutable(T message) {
        // Both parts are processed whatever hasExtensions says.
        this.unknownFieldsSchema.convert(message);
        this.extensionSchema.parseExtension(message);
    }

    @Override
    public final int getSerializedSize(T message) {
        Converter<?, ?> unknownFieldsSchema = this.unknownFieldsSchema;
        Object unknownFields = unknownFieldsSchema.reverse(message);
        ClientAccessor fieldSetSchema = (ClientAccessor) unknownFieldsSchema;
        UnknownFieldSetLite fieldSet = (UnknownFieldSetLite) unknownFields;
        int unknownSize = fieldSet.memoizedSize;
        int i = 0;
        // -1 means the size has not been computed yet
        if (unknownSize == -1) {
            unknownSize = 0;
            for (int index = 0; index < fieldSet.count; index++) {
                // The low three bits of a tag hold the wire type, so shifting them off leaves the
                // field number; tag 83 gives field 10.
                int fieldNumber = fieldSet.tags[index] >>> 3;
                ImmutableBytes bytes = (ImmutableBytes) fieldSet.values[index];
                // Each unknown entry is sized as a message-set item: two field-1 tags, field 2
                // holding the number, and the bytes in field 3.
                int tagsSize = CodedOutput3.computeTagSize(1) << 1;
                int numberSize = CodedOutput3.computeUInt32Size(2, fieldNumber) + tagsSize;
                unknownSize += CodedOutput3.computeBytesSize(3, bytes) + numberSize;
            }
            // Stored so later calls skip the loop; this relies on the unknown fields not changing
            // afterwards.
            fieldSet.memoizedSize = unknownSize;
        }
        int size = unknownSize + 0;
        if (this.hasExtensions) {
            FieldSet<?> extensions = this.extensionSchema.findExtensionByNumber(message);
            int extensionsSize = 0;
            // Extensions are summed over the array part and then the overflow part, using the same
            // sizing as FieldSet.computeEntrySize.
            for (; i < extensions.fields.arrayEntryCount(); i++) {
                extensionsSize += FieldSet.computeEntrySize(extensions.fields.getArrayEntry(i));
            }
            for (Map.Entry<?, Object> entry : extensions.fields.getOverflowEntries()) {
                extensionsSize += FieldSet.computeEntrySize(entry);
            }
            size += extensionsSize;
        }
        return size;
    }

    @Override
    public final boolean isInitialized(T message) {
        // Only the extension set is checked, and it is read even when hasExtensions is false.
        return this.extensionSchema.findExtensionByNumber(message).isInitialized();
    }

    @Override
    public final int getHashCode(T message) {
        int hashCode = this.unknownFieldsSchema.reverse(message).hashCode();
        // Example: an unknown-field hash of 7 and an extension hash of 2 give 7 * 53 + 2 = 373.
        return this.hasExtensions ? (hashCode * 53) + this.extensionSchema.findExtensionByNumber(message).hashCode() : hashCode;
    }

    @Override
    public final void writeTo(T message, FieldWriter writer) throws CodedOutput3.OutputException {
        // Extensions are written before the unknown fields, and the extension set is read whatever
        // hasExtensions says.
        Iterator iterator = this.extensionSchema.findExtensionByNumber(message).iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            FieldSet2.FieldDescriptor descriptor = (FieldSet2.FieldDescriptor) entry.getKey();
            // Every extension must be a singular, unpacked message field; anything else throws
            // IllegalStateException, though items written before it are already out.
            if (descriptor.type.javaType != ValueKind.MESSAGE || descriptor.isRepeated() || descriptor.packed) {
                throw new IllegalStateException("Found invalid MessageSet item.");
            }
            // Lazy entries are written from their stored bytes without parsing the message.
            if (entry instanceof LazyFieldValue.LazyEntry) {
                int number = descriptor.number;
                ImmutableBytes bytes = ((LazyFieldValue) ((LazyFieldValue.LazyEntry) entry).entry.getValue()).getBytes();
                ((CodedOutputWriter) writer).writeMessageSetItem(number, (Object) bytes);
                continue;
            }
            int number = descriptor.number;
            Object value = entry.getValue();
            ((CodedOutputWriter) writer).writeMessageSetItem(number, value);
        }
        Converter<?, ?> unknownFieldsSchema = this.unknownFieldsSchema;
        Object unknownFields = unknownFieldsSchema.reverse(message);
        ClientAccessor fieldSetSchema = (ClientAccessor) unknownFieldsSchema;
        ((UnknownFieldSetLite) unknownFields).writeTo(writer);
    }
}
