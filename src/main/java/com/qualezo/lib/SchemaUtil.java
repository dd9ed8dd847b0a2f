/*
 * Static helpers a message schema uses to fold one message's unknown fields and extensions into
 * another's.
 */
package com.qualezo.lib;

import java.util.Map;

/** Merges the parts a message schema shares between message types. */
public final class SchemaUtil {
    /** Appends other's unknown fields to message's. */
    public static void mergeUnknownFields(Converter<?, ?> unknownFieldsSchema, Object message, Object other) {
        ((GeneratedMessage) message).unknownFields = UnknownFieldSetLite.merge(
                (UnknownFieldSetLite) unknownFieldsSchema.reverse(message),
                (UnknownFieldSetLite) unknownFieldsSchema.reverse(other));
    }

    /** Merges other's extensions into message's, copying a frozen set first. */
    @SuppressWarnings("unchecked")
    public static void mergeExtensions(ExtensionSchema<?> extensionSchema, Object message, Object other) {
        // If other has no extensions, the method returns at once and message's set is left as it
        // was, even when frozen.
        FieldSet otherExtensions = extensionSchema.findExtensionByNumber(other);
        if (otherExtensions.isEmpty()) {
            return;
        }
        GeneratedMessage.ExtendableMessage target = (GeneratedMessage.ExtendableMessage) message;
        // A frozen set is replaced by a clone before merging, so the frozen set itself is never
        // changed.
        if (target.extensions.isImmutable) {
            target.extensions = (FieldSet<FieldSet2.FieldDescriptor>) target.extensions.clone();
        }
        // Extensions are held as array entries and overflow entries; both are walked so each of
        // other's extensions is merged.
        for (int i = 0; i < otherExtensions.fields.arrayEntryCount(); i++) {
            target.extensions.mergeField(otherExtensions.fields.getArrayEntry(i));
        }
        for (Object entry : otherExtensions.fields.getOverflowEntries()) {
            target.extensions.mergeField((Map.Entry<FieldSet2.FieldDescriptor, Object>) entry);
        }
    }
}
