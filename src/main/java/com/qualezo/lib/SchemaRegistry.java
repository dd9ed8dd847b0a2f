/*
 * Gives every message type the same schema, since schemaFor ignores the type. The schema hands
 * merging, equality, hashing and the message's own fields to the message itself. Around those it
 * handles the message's extensions and unknown fields, and writing and sizing walk the same three
 * parts.
 */
package com.qualezo.lib;

import java.util.Iterator;
import java.util.Map;

/**
 * Hands out the schema of a generated lite message: its own fields are sized and written by the
 * message, then its extensions and unknown fields.
 */
public final class SchemaRegistry {
    public static final SchemaRegistry INSTANCE = new SchemaRegistry();

    public final Schema<GeneratedMessage> messageSchema = new Schema<GeneratedMessage>() {
        @Override
        public void mergeFrom(GeneratedMessage message, GeneratedMessage other) {
            message.mergeFromMessage(other);
        }

        @Override
        public void writeTo(GeneratedMessage message, FieldWriter writer) throws CodedOutput3.OutputException {
            // The writer must be a CodedOutputWriter or the cast throws. The message's own fields
            // go first, then each extension in the set's iteration order, then the unknown fields.
            message.writeTo(((CodedOutputWriter) writer).output);
            if (message instanceof GeneratedMessage.ExtendableMessage) {
                Iterator<Map.Entry<FieldSet2.FieldDescriptor, Object>> entries =
                        ((GeneratedMessage.ExtendableMessage) message).extensions.iterator();
                while (entries.hasNext()) {
                    ExtensionSchemas.liteSchema.serializeExtension(writer, entries.next());
                }
            }
            message.unknownFields.writeSorted(writer);
        }

        @Override
        public boolean isEqual(GeneratedMessage message, GeneratedMessage other) {
            return message.equals(other);
        }

        @Override
        public int getHashCode(GeneratedMessage message) {
            return message.hashCode();
        }

        @Override
        public int getSerializedSize(GeneratedMessage message) {
            // The size is the message's own fields plus its unknown fields plus each extension's
            // computed size, matching the three parts writeTo emits.
            int size = message.getSerializedSize() + message.unknownFields.getSerializedSize();
            if (message instanceof GeneratedMessage.ExtendableMessage) {
                Iterator<Map.Entry<FieldSet2.FieldDescriptor, Object>> entries =
                        ((GeneratedMessage.ExtendableMessage) message).extensions.iterator();
                while (entries.hasNext()) {
                    Map.Entry<FieldSet2.FieldDescriptor, Object> entry = entries.next();
                    size += FieldSet.computeFieldSize(entry.getKey(), entry.getValue());
                }
            }
            return size;
        }

        @Override
        public void makeImmutable(GeneratedMessage message) {
            // Freezes the unknown fields. For extendable messages the extensions are also passed
            // to the extension schema's parseExtension.
            message.unknownFields.makeImmutable();
            if (message instanceof GeneratedMessage.ExtendableMessage) {
                ExtensionSchemas.liteSchema.parseExtension(message);
            }
        }

        /** Only extension messages can be missing required fields here. */
        @Override
        public boolean isInitialized(GeneratedMessage message) {
            return !(message instanceof GeneratedMessage.ExtendableMessage)
                    || ((GeneratedMessage.ExtendableMessage) message).extensions.isInitialized();
        }
    };

    /**
     * The type is not consulted; any class gets messageSchema, whose methods cast to
     * GeneratedMessage, so only such messages can be used with it.
     */
    public Schema schemaFor(Class<?> messageType) {
        return messageSchema;
    }

    public Schema schemaFor(Object message) {
        return schemaFor(message.getClass());
    }
}
