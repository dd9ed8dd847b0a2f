/*
 * Defines a message with three SettingsValue fields, one ExtraInfo and a repeated list of cache
 * entries, all driven by a single dispatch method keyed on operation ordinal. parseFrom reads a
 * stream through the shared default instance and then applies checkInitialized. dispatch creates
 * instances and builders, merges, parses, freezes the list and hands out a lazily built parser.
 * bitField records which singular message fields have been set, one bit each, and both parsing and
 * merging keep it in step.
 */
package com.qualezo.lib;

import java.io.IOException;
import java.io.InputStream;

public final class SettingsProto extends FieldSet2<SettingsProto, SettingsProto.Builder> implements SettingsProtoOrBuilder {
    /**
     * Volatile, so the double-checked creation in dispatch publishes a fully built parser to other
     * threads.
     */
    public static volatile MessageParser<SettingsProto> parser;
    public static final SettingsProto DEFAULT_INSTANCE = new SettingsProto();
    public int bitField;
    public SettingsValue firstValue;
    public SettingsValue secondValue;
    public SettingsValue thirdValue;
    public ExtraInfo extraInfo;
    public SliceableList<CacheEntryProto> cacheEntries = (SliceableList<CacheEntryProto>) (SliceableList) ArrayWrapperList.EMPTY_LIST;

    static {
        // The shared default instance is frozen once at class load, right after it is built.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends FieldSet2.BaseBuilder<SettingsProto, Builder> implements SettingsProtoOrBuilder {
        public Builder(EmptyMarker accessor) {
            super(SettingsProto.DEFAULT_INSTANCE);
        }
    }

    public static SettingsProto parseFrom(InputStream input) throws IOException {
        // Parses with the default extension registry, then checkInitialized is applied before the
        // message is returned.
        SettingsProto message = FieldSet2.parsePartialFrom(DEFAULT_INSTANCE, new CodedInputReader2(input, 4096), ExtensionRegistry.defaultInstance);
        FieldSet2.checkInitialized(message);
        return message;
    }

    @Override
    public final Object dispatch(FieldSet2.Operation method, Object arg0, Object arg1) {
        // Ordinal 0 returns the default instance, 3 freezes the cache list, 4 and 5 create an
        // empty message and a builder, and 7 returns the shared parser. Ordinal 6 and a finished
        // parse fall through to return the default instance.
        int ordinal = method.ordinal();
        boolean done = false;
        switch (ordinal) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                // The visitor combines each field with the other message's value; the other
                // message's bits are ORed in only when the visitor is the merge visitor.
                FieldSet2.Visitor visitor = (FieldSet2.Visitor) arg0;
                SettingsProto settingsProto = (SettingsProto) arg1;
                this.firstValue = visitor.visitMessage(this.firstValue, settingsProto.firstValue);
                this.secondValue = visitor.visitMessage(this.secondValue, settingsProto.secondValue);
                this.thirdValue = visitor.visitMessage(this.thirdValue, settingsProto.thirdValue);
                this.extraInfo = visitor.visitMessage(this.extraInfo, settingsProto.extraInfo);
                this.cacheEntries = visitor.visitList(this.cacheEntries, settingsProto.cacheEntries);
                if (visitor == FieldSet2.MergeVisitor.INSTANCE) {
                    this.bitField |= settingsProto.bitField;
                }
                return this;
            case 2:
                CodedInputReader2 codedInputReader2 = (CodedInputReader2) arg0;
                ExtensionRegistry extensionRegistry = (ExtensionRegistry) arg1;
                // Reads tags until it sees 0, or an unknown tag that parseUnknownField declines;
                // each known tag fills one field.
                while (!done) {
                    try {
                        int readTag = codedInputReader2.readTag();
                        if (readTag == 0) {
                            done = true;
                        } else if (readTag == 10) {
                            // A repeated singular field is merged rather than replaced. The first
                            // tag 10 stores the message and sets bit 1. A second tag 10 sees bit
                            // 1, takes a builder from the stored value, merges the new one in and
                            // keeps the build.
                            FieldSet2.BaseBuilder builder = (this.bitField & 1) == 1 ? this.firstValue.toBuilder() : null;
                            this.firstValue = codedInputReader2.readMessage(SettingsValue.getParser(), extensionRegistry);
                            if (builder != null) {
                                builder.mergeFrom(this.firstValue);
                                this.firstValue = (SettingsValue) builder.build();
                            }
                            this.bitField |= 1;
                        } else if (readTag == 18) {
                            FieldSet2.BaseBuilder builder = (this.bitField & 2) == 2 ? this.secondValue.toBuilder() : null;
                            this.secondValue = codedInputReader2.readMessage(SettingsValue.getParser(), extensionRegistry);
                            if (builder != null) {
                                builder.mergeFrom(this.secondValue);
                                this.secondValue = (SettingsValue) builder.build();
                            }
                            this.bitField |= 2;
                        } else if (readTag == 26) {
                            FieldSet2.BaseBuilder builder = (this.bitField & 4) == 4 ? this.thirdValue.toBuilder() : null;
                            this.thirdValue = codedInputReader2.readMessage(SettingsValue.getParser(), extensionRegistry);
                            if (builder != null) {
                                builder.mergeFrom(this.thirdValue);
                                this.thirdValue = (SettingsValue) builder.build();
                            }
                            this.bitField |= 4;
                        } else if (readTag == 34) {
                            FieldSet2.BaseBuilder builder = (this.bitField & 8) == 8 ? this.extraInfo.toBuilder() : null;
                            this.extraInfo = codedInputReader2.readMessage(ExtraInfo.DEFAULT_INSTANCE.parserForType(), extensionRegistry);
                            if (builder != null) {
                                builder.mergeFrom(this.extraInfo);
                                this.extraInfo = (ExtraInfo) builder.build();
                            }
                            this.bitField |= 8;
                        } else if (readTag == 42) {
                            // The list is copied before the first add while it is still immutable,
                            // including the shared empty list it starts as, so parsing never adds
                            // to that shared list.
                            if (!((MutableListBase) this.cacheEntries).isMutable) {
                                this.cacheEntries = FieldSet2.mutableCopy(this.cacheEntries);
                            }
                            this.cacheEntries.add(codedInputReader2.readMessage(CacheEntryProto.defaultInstance.parserForType(), extensionRegistry));
                        } else if (!parseUnknownField(readTag, codedInputReader2)) {
                            done = true;
                        }
                    } catch (InvalidProtocolException e) {
                        // Protocol errors and I/O errors both leave as RuntimeException; an
                        // IOException is first wrapped in InvalidProtocolException with its
                        // message.
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolException(e.getMessage()));
                    }
                }
                break;
            case 3:
                ((MutableListBase) this.cacheEntries).isMutable = false;
                return null;
            case 4:
                return new SettingsProto();
            case 5:
                return new Builder(null);
            case 6:
                break;
            case 7:
                if (parser == null) {
                    // The second null check inside the lock keeps two threads from each building a
                    // parser.
                    synchronized (SettingsProto.class) {
                        if (parser == null) {
                            parser = new DefaultParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }
}
