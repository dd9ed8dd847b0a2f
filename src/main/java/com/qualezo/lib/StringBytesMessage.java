/*
 * A protocol message with a string field (number 1) and a bytes field (number 2), each with a
 * presence bit in bitField0_. All generic operations go through dispatch, which picks its action
 * by the Operation's ordinal: return the shared default, visit or merge fields, parse from a
 * reader, create an instance or builder, or build the shared parser once.
 */
package com.qualezo.lib;

import java.io.IOException;

public final class StringBytesMessage extends FieldSet2<StringBytesMessage, StringBytesMessage.Builder> implements MessageAccessor {
    public static final StringBytesMessage defaultInstance;
    public static volatile MessageParser<StringBytesMessage> parser;
    /**
     * Bit 1 marks text_ as set and bit 2 marks bytes_.
     */
    public int bitField0_;
    public String text_ = "";
    public ImmutableBytes bytes_ = ImmutableBytes.EMPTY;

    static {
        // The default instance is made immutable when the class loads. Case 0 returns it, and
        // Builder and the parser use it as their prototype.
        defaultInstance = new StringBytesMessage();
        defaultInstance.makeImmutable();
    }

    public static final class Builder extends FieldSet2.BaseBuilder<StringBytesMessage, Builder> implements MessageAccessor {
        public Builder(BuilderAccess access) {
            super(StringBytesMessage.defaultInstance);
        }
    }

    @Override
    public final Object dispatch(FieldSet2.Operation method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return defaultInstance;
            case 1:
                FieldSet2.Visitor visitor = (FieldSet2.Visitor) arg0;
                StringBytesMessage other = (StringBytesMessage) arg1;
                // The visitor gets each field's presence and value on both sides and returns the
                // value to keep.
                this.text_ = visitor.visitString((this.bitField0_ & 1) == 1, this.text_, (other.bitField0_ & 1) == 1, other.text_);
                this.bytes_ = visitor.visitBytes((this.bitField0_ & 2) == 2, this.bytes_, (other.bitField0_ & 2) == 2, other.bytes_);
                // Presence bits are ORed together only for the merge visitor.
                if (visitor == FieldSet2.MergeVisitor.INSTANCE) {
                    this.bitField0_ |= other.bitField0_;
                }
                return this;
            case 2:
                CodedInputReader2 input = (CodedInputReader2) arg0;
                ExtensionRegistry extensionRegistry = (ExtensionRegistry) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        try {
                            int tag = input.readTag();
                            if (tag != 0) {
                                // Tag 10 is field 1 with wire type 2, worked as 1 << 3 | 2. Tag 18
                                // is field 2, worked as 2 << 3 | 2.
                                if (tag == 10) {
                                    String text = input.readString();
                                    this.bitField0_ |= 1;
                                    this.text_ = text;
                                    continue;
                                } else if (tag == 18) {
                                    this.bitField0_ |= 2;
                                    this.bytes_ = input.readBytes();
                                    continue;
                                } else if (parseUnknownField(tag, input)) {
                                    continue;
                                }
                            }
                            done = true;
                        } catch (InvalidProtocolException e) {
                            // Parse failures leave as unchecked exceptions. A protocol error is
                            // wrapped directly, and any other I/O error is first turned into an
                            // InvalidProtocolException with the same message.
                            throw new RuntimeException(e);
                        } catch (IOException ioe) {
                            throw new RuntimeException(new InvalidProtocolException(ioe.getMessage()));
                        }
                    } catch (Throwable t) {
                        throw t;
                    }
                }
                // After parsing, control falls through to return defaultInstance, as it does for
                // case 6.
                break;
            case 3:
                return null;
            case 4:
                return new StringBytesMessage();
            case 5:
                return new Builder(null);
            case 6:
                break;
            case 7:
                // Double-checked locking on the volatile field, so concurrent callers share one
                // parser.
                if (parser == null) {
                    synchronized (StringBytesMessage.class) {
                        if (parser == null) {
                            parser = new FieldSet2.DefaultParser<>(defaultInstance);
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
        return defaultInstance;
    }
}
