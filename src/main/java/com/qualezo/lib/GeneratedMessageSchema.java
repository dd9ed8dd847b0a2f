package com.qualezo.lib;

import java.util.Iterator;
import java.util.Map;

/**
 * Schema covering only unknown fields and extensions, both written and sized as message-set items.
 */
public final class GeneratedMessageSchema<T> implements MessageSchema<T> {
    public final UnknownFieldSchema<?, ?> unknownFieldsSchema;
    public final boolean hasExtensions;
    public final ExtensionSchema<?> extensionSchema;

    /**
     * hasExtensions is read once from the default instance and fixed for this schema.
     */
    public GeneratedMessageSchema(UnknownFieldSchema<?, ?> unknownFieldsSchema, ExtensionSchema<?> extensionSchema, ProtoMessage defaultInstance) {
        this.unknownFieldsSchema = unknownFieldsSchema;
        this.hasExtensions = extensionSchema.hasExtensions(defaultInstance);
        this.extensionSchema = extensionSchema;
    }

    /**
     * Unknown fields are compared first; extensions are compared only when the type has them.
     */
    @Override
    public final boolean isEqual(T message, T other) {
        if (!this.unknownFieldsSchema.getUnknownFields(message).equals(this.unknownFieldsSchema.getUnknownFields(other))) {
            return false;
        }
        if (this.hasExtensions) {
            return this.extensionSchema.getExtensions(message).equals(this.extensionSchema.getExtensions(other));
        }
        return true;
    }

    @Override
    public final void mergeFrom(T message, T other) {
        SchemaUtil.mergeUnknownFields(this.unknownFieldsSchema, message, other);
        if (this.hasExtensions) {
            SchemaUtil.mergeExtensions(this.extensionSchema, message, other);
        }
    }

    /**
     * Both parts are frozen even when hasExtensions is false.
     */
    @Override
    public final void makeImmutable(T message) {
        this.unknownFieldsSchema.makeImmutable(message);
        this.extensionSchema.makeImmutable(message);
    }

    /**
     * Adds the unknown fields, each sized as a message-set item, to the extension entries. The
     * unknown part is cached in memoizedSerializedSize.
     */
    @Override
    public final int getSerializedSize(T message) {
        UnknownFieldSchema<?, ?> unknownFieldsSchema = this.unknownFieldsSchema;
        Object unknownFields = unknownFieldsSchema.getUnknownFields(message);
        UnknownFieldSetSchema fieldSetSchema = (UnknownFieldSetSchema) unknownFieldsSchema;
        UnknownFieldSet fieldSet = (UnknownFieldSet) unknownFields;
        int unknownSize = fieldSet.memoizedSerializedSize;
        int i = 0;
        // -1 means the size has not been computed yet
        if (unknownSize == -1) {
            unknownSize = 0;
            for (int index = 0; index < fieldSet.count; index++) {
                // The low 3 bits of a tag hold the wire type; e.g. tag 42 gives field 5.
                int fieldNumber = fieldSet.tags[index] >>> 3;
                ByteSequence bytes = (ByteSequence) fieldSet.objects[index];
                // Start and end group tags are both field 1; e.g. a 1-byte tag counts as 2.
                int tagsSize = CodedWriter.computeTagSize(1) << 1;
                int numberSize = CodedWriter.computeUInt32Size(2, fieldNumber) + tagsSize;
                unknownSize += CodedWriter.computeBytesSize(3, bytes) + numberSize;
            }
            fieldSet.memoizedSerializedSize = unknownSize;
        }
        int size = unknownSize + 0;
        if (this.hasExtensions) {
            ExtensionFieldSet<?> extensions = this.extensionSchema.getExtensions(message);
            int extensionsSize = 0;
            for (; i < extensions.fields.arrayEntryCount(); i++) {
                extensionsSize += ExtensionFieldSet.computeEntrySize(extensions.fields.getArrayEntry(i));
            }
            for (Map.Entry<?, Object> entry : extensions.fields.getOverflowEntries()) {
                extensionsSize += ExtensionFieldSet.computeEntrySize(entry);
            }
            size += extensionsSize;
        }
        return size;
    }

    @Override
    public final boolean isInitialized(T message) {
        return this.extensionSchema.getExtensions(message).isInitialized();
    }

    /**
     * The extension hash is mixed in with multiplier 53 only when extensions exist.
     */
    @Override
    public final int computeHashCode(T message) {
        int hashCode = this.unknownFieldsSchema.getUnknownFields(message).hashCode();
        return this.hasExtensions ? (hashCode * 53) + this.extensionSchema.getExtensions(message).hashCode() : hashCode;
    }

    /**
     * Writes extensions first, then unknown fields. Only singular, unpacked message extensions are
     * allowed, and anything else throws IllegalStateException.
     */
    @Override
    public final void writeTo(T message, FieldWriter writer) {
        Iterator iterator = this.extensionSchema.getExtensions(message).iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            ExtensionDescriptor descriptor = (ExtensionDescriptor) entry.getKey();
            if (descriptor.getJavaType() != FieldJavaType.MESSAGE || descriptor.isRepeated() || descriptor.isPacked()) {
                throw new IllegalStateException("Found invalid MessageSet item.");
            }
            // Lazy entries are written from their stored bytes instead of a parsed message.
            if (entry instanceof LazyEntry) {
                int number = descriptor.getNumber();
                ByteSequence bytes = ((LazyValue) ((LazyEntry) entry).entry.getValue()).toBytes();
                ((StreamFieldWriter) writer).writeMessageSetItem(number, (Object) bytes);
                continue;
            }
            int number = descriptor.getNumber();
            Object value = entry.getValue();
            ((StreamFieldWriter) writer).writeMessageSetItem(number, value);
        }
        UnknownFieldSchema<?, ?> unknownFieldsSchema = this.unknownFieldsSchema;
        Object unknownFields = unknownFieldsSchema.getUnknownFields(message);
        UnknownFieldSetSchema fieldSetSchema = (UnknownFieldSetSchema) unknownFieldsSchema;
        ((UnknownFieldSet) unknownFields).writeAsMessageSetTo(writer);
    }
}
