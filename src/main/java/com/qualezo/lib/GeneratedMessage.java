package com.qualezo.lib;

/**
 * Base of the generated lite messages that size and write themselves (as {@link ProtoMessage3}),
 * merge through a {@link Builder} and keep the fields they do not know in {@link #unknownFields},
 * which their schema writes after the known ones.
 */
public abstract class GeneratedMessage extends ProtoMessage3 {
    public UnknownFieldSetLite unknownFields = UnknownFieldSetLite.EMPTY;
    /** 1 when known to be initialized, 0 when known not to be, -1 until checked. */
    public byte memoizedIsInitialized = -1;

    /** A builder holding a copy of this message. */
    public Builder getState() {
        return new Builder(this);
    }

    /**
     * Operation 1 returns the cached initialized state as a Byte; any other operation stores it:
     * 1 when arg0 is non-null, 0 when it is null.
     */
    public Object invokeMethod(int operation, Object arg0, Object arg1) {
        if (operation == 1) {
            return memoizedIsInitialized;
        }
        memoizedIsInitialized = (byte) (arg0 != null ? 1 : 0);
        return null;
    }

    /** Answered from the cached state, else from the message's schema, and cached. */
    public boolean isInitialized() {
        if (memoizedIsInitialized != -1) {
            return memoizedIsInitialized == 1;
        }
        boolean initialized = SchemaRegistry.INSTANCE.schemaFor(this).isInitialized(this);
        invokeMethod(2, initialized ? this : null, null);
        return initialized;
    }

    /**
     * Merges other into this message as protobuf does: other's encoded fields are read into this
     * one (set fields replace, repeated ones append, messages merge), its unknown fields are
     * appended and its extensions merged.
     */
    public final void mergeFromMessage(GeneratedMessage other) {
        UnknownFieldSetLite ownUnknownFields = unknownFields;
        try {
            mergeFrom(this, toByteArray(other));
        } catch (ProtocolParseException e) {
            throw new IllegalStateException("Reading back a message's own encoding failed", e);
        }
        unknownFields = UnknownFieldSetLite.merge(ownUnknownFields, other.unknownFields);
        if (this instanceof ExtendableMessage) {
            SchemaUtil.mergeExtensions(ExtensionSchemas.liteSchema, this, other);
        }
        memoizedIsInitialized = -1;
    }

    /** Builds a message by merging into a fresh copy of the message it started from. */
    public static class Builder {
        public final GeneratedMessage instance;

        public Builder(GeneratedMessage message) {
            try {
                instance = message.getClass().getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Generated message has no public empty constructor", e);
            }
            instance.mergeFromMessage(message);
        }

        public final Builder mergeFrom(GeneratedMessage other) {
            instance.mergeFromMessage(other);
            return this;
        }

        /** The merged message, without checking that it is initialized. */
        public final GeneratedMessage buildPartial() {
            return instance;
        }
    }

    /** A generated message that also holds extension fields. */
    public abstract static class ExtendableMessage extends GeneratedMessage {
        public FieldSet<FieldSet2.FieldDescriptor> extensions = FieldSet.DEFAULT_INSTANCE;
    }
}
