package com.qualezo.lib;

/**
 * The message {@link ProtoParser} parses. No caller reads a field of it, so it declares none:
 * parsing skips every field it meets, and merging keeps the message as it is.
 */
public final class PrivateProto extends FieldSet2<PrivateProto, PrivateProto.Builder> {
    public static final PrivateProto DEFAULT_INSTANCE = new PrivateProto();
    public static volatile MessageParser<PrivateProto> PARSER;

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends FieldSet2.BaseBuilder<PrivateProto, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    @Override
    public Object dispatch(Operation operation, Object arg0, Object arg1) {
        switch (operation) {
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
                    throw new RuntimeException(e);
                }
                return null;
            case NEW_MUTABLE_INSTANCE:
                return new PrivateProto();
            case NEW_BUILDER:
                return new Builder();
            case GET_PARSER:
                if (PARSER == null) {
                    synchronized (PrivateProto.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                return DEFAULT_INSTANCE;
        }
    }
}
