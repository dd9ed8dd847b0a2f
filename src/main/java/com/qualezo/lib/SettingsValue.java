/*
 * Defines a message type with no fields on the FieldSet2 framework, where all behaviour goes
 * through dispatch, keyed by Operation. A single DEFAULT_INSTANCE backs the Builder and the lazily
 * created parser, and any operation not named in dispatch returns that instance.
 */
package com.qualezo.lib;

/**
 * A value message of {@link SettingsProto} (its fields 1 to 3). No caller reads a field of it, so it
 * declares none: parsing skips every field it meets, and merging keeps the message as it is.
 */
public final class SettingsValue extends FieldSet2<SettingsValue, SettingsValue.Builder> {
    public static final SettingsValue DEFAULT_INSTANCE = new SettingsValue();
    public static volatile MessageParser<SettingsValue> parser;

    static {
        // Made immutable in the static block, before any Builder or parser can use it.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends FieldSet2.BaseBuilder<SettingsValue, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    public static MessageParser<SettingsValue> getParser() {
        return DEFAULT_INSTANCE.parserForType();
    }

    @Override
    public Object dispatch(Operation operation, Object arg0, Object arg1) {
        switch (operation) {
            // With no fields to visit or freeze, both operations return the message itself.
            case VISIT:
            case MAKE_IMMUTABLE:
                return this;
            case MERGE_FROM_STREAM:
                CodedInputReader2 input = (CodedInputReader2) arg0;
                try {
                    int tag;
                    do {
                        tag = input.readTag();
                    } while (tag != 0 && parseUnknownField(tag, input));
                } catch (InvalidProtocolException e) {
                    // Rethrown unchecked because dispatch declares no checked exception.
                    throw new RuntimeException(e);
                }
                return null;
            case NEW_MUTABLE_INSTANCE:
                return new SettingsValue();
            case NEW_BUILDER:
                return new Builder();
            case GET_PARSER:
                // Double-checked locking on the volatile field: at most one DefaultParser is
                // built, and every thread then gets that same one.
                if (parser == null) {
                    synchronized (SettingsValue.class) {
                        if (parser == null) {
                            parser = new DefaultParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return parser;
            default:
                return DEFAULT_INSTANCE;
        }
    }
}
