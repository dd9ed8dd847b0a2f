/*
 * Message type with three optional fields (an int version, a long modification time and a string
 * key) whose presence is tracked in bitField. Every operation goes through dispatch, which chooses
 * its behavior by the ordinal of the requested FieldSet2.Operation. Depending on the ordinal it
 * returns the shared default instance, merges another message, reads fields from a
 * CodedInputReader2, creates an instance or Builder, or lazily creates the shared parser. The
 * static initializer freezes the default instance when the class loads.
 */
package com.qualezo.lib;

import java.io.IOException;

public final class CacheEntryProto extends
        FieldSet2<CacheEntryProto, CacheEntryProto.Builder> implements ProtoMessageOrBuilder {
    public static final CacheEntryProto defaultInstance = new CacheEntryProto();
    /**
     * Presence bits: 0x1 marks version_, 0x2 lastModifiedMillis_ and 0x4 key_. Both the parse and
     * merge steps test these bits rather than the field values.
     */
    public int bitField;
    public String key_ = "";
    public long lastModifiedMillis_;
    public int version_;
    /**
     * Created on first request in dispatch; it is volatile so that the double-checked locking
     * there publishes a fully built parser to other threads.
     */
    public static volatile MessageParser<CacheEntryProto> PARSER;


    public static final class Builder extends
            FieldSet2.BaseBuilder<
                    CacheEntryProto, Builder> implements ProtoMessageOrBuilder {
        private Builder() {
            super(CacheEntryProto.defaultInstance);
        }

    }

    @Override
    public final Object dispatch(FieldSet2.Operation method,
                                 Object param0, Object param1) {
        switch (method.ordinal()) {
            case 0: {
                return defaultInstance;
            }
            case 1: {
                // Merge the set fields of another message into this one
                FieldSet2.Visitor visitor = (FieldSet2.Visitor) param0;
                CacheEntryProto other = (CacheEntryProto) param1;
                version_ = visitor.visitInt(
                        ((this.bitField & 0x00000001) == 0x00000001),
                        this.version_,
                        ((other.bitField & 0x00000001) == 0x00000001),
                        other.version_);
                lastModifiedMillis_ = visitor.visitLong(
                        ((this.bitField & 0x00000002) == 0x00000002),
                        this.lastModifiedMillis_,
                        ((other.bitField & 0x00000002) == 0x00000002),
                        other.lastModifiedMillis_);
                key_ = visitor.visitString(
                        ((bitField & 0x00000004) == 0x00000004),
                        key_,
                        ((other.bitField & 0x00000004) == 0x00000004),
                        other.key_);
                // Presence bits are combined only for the merge visitor; any other visitor leaves
                // this message's bits as they were.
                if (visitor == FieldSet2.MergeVisitor.INSTANCE) {
                    this.bitField |= other.bitField;
                }
                return this;
            }
            case 2: {
                // Read the fields from an input stream
                CodedInputReader2 input =
                        (CodedInputReader2) param0;
                ExtensionRegistry extensionRegistry =
                        (ExtensionRegistry) param1;
                boolean done = false;
                while (!done) {
                    try {
                        // A tag packs the field number and wire type as (field << 3) | type, so 8
                        // is field 1 as a varint, 17 is field 2 as fixed 64-bit and 26 is field 3
                        // as length-delimited.
                        int tag = input.readTag();
                        switch (tag) {
                            // Tag 0 means the input has no more fields.
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Unrecognized tags are handed to parseUnknownField; a false
                                // result stops the loop.
                                if (!parseUnknownField(tag, input)) {
                                    done = true;
                                }
                                break;
                            }
                            case 8: {
                                this.bitField |= 0x00000001;
                                this.version_ = input.readInt32();
                                break;
                            }
                            case 17: {
                                this.bitField |= 0x00000002;
                                this.lastModifiedMillis_ = input.readFixed64();
                                break;
                            }
                            case 26: {
                                // The string is read before the presence bit is set, so a failing
                                // read leaves bit 0x4 unchanged.
                                String s = input.readString();

                                this.bitField |= 0x00000004;
                                key_ = s;
                                break;
                            }
                        }
                    } catch (InvalidProtoException e) {
                        // Both failures surface as unchecked exceptions; an IOException is first
                        // wrapped in InvalidProtoException, which keeps only its message.
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtoException(
                                        e.getMessage()));
                    }
                }
                break;
            }
            case 3: {
                return null;
            }
            case 4: {
                return new CacheEntryProto();
            }
            case 5: {
                return new Builder();
            }
            case 6: {
                break;
            }
            case 7: {
                if (PARSER == null) {
                    synchronized (CacheEntryProto.class) {
                        if (PARSER == null) {
                            PARSER =
                                    new FieldSet2.DefaultParser<>(
                                            defaultInstance);
                        }
                    }
                }
                return PARSER;
            }
            default:
                throw new UnsupportedOperationException();
        }
        // Ordinals 2 and 6 break out of the switch and end here, returning the default instance
        // rather than this message.
        return defaultInstance;
    }

    static {
            defaultInstance.makeImmutable();
    }
}
