/*
 * An empty lite message that answers FieldSet2's operations in dispatch. DEFAULT_INSTANCE is
 * frozen in the static block when the class loads, and the parser is made lazily, once, from that
 * instance. Builders start from a new instance obtained through NEW_MUTABLE_INSTANCE.
 */
package com.qualezo.lib;

/**
 * The extra-info message of {@link SettingsProto} (its field 4). No caller reads a field of it, so it
 * declares none: parsing skips every field it meets, and merging keeps the message as it is.
 */
public final class ExtraInfo extends FieldSet2<ExtraInfo, ExtraInfo.Builder> {
    public static final ExtraInfo DEFAULT_INSTANCE = new ExtraInfo();
    /**
     * Volatile so that the check outside the lock sees a fully built parser made by another
     * thread.
     */
    public static volatile MessageParser<ExtraInfo> parser;

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends FieldSet2.BaseBuilder<ExtraInfo, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    @Override
    public Object dispatch(Operation operation, Object arg0, Object arg1) {
        switch (operation) {
            case VISIT:
            // There are no fields to visit or freeze, so the message answers with itself.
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
                    // Dispatch cannot throw a checked exception, and FieldSet2.parsePartialFrom
                    // unwraps this one again.
                    throw new RuntimeException(e);
                }
                return null;
            case NEW_MUTABLE_INSTANCE:
                return new ExtraInfo();
            case NEW_BUILDER:
                return new Builder();
            case GET_PARSER:
                if (parser == null) {
                    synchronized (ExtraInfo.class) {
                        if (parser == null) {
                            parser = new DefaultParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return parser;
            default:
                // This also answers IS_INITIALIZED, and any non-null result there means
                // initialized, since the message has no required fields.
                return DEFAULT_INSTANCE;
        }
    }
}
