package com.qualezo.lib;

/**
 * presenceBits records which optional fields were set or read: 1 duration, 2 label, 4 repeat, 8
 * silent. timestamp and enabled have no bit and are always written.
 */
public final class ReminderProto extends ProtoMessage3 {
    public static volatile ReminderProto[] cache;
    public long duration = 0;
    public boolean enabled = false;
    public ReminderExtra extra = null;
    public boolean[] flags = ProtoWireFormat.EMPTY_BOOLEANS;
    public String label = "";
    public int presenceBits = 0;
    public boolean repeat = false;
    public boolean silent = false;
    public long timestamp = 0;

    /**
     * Double-checked locking on the proto lock creates the shared empty array once; volatile makes
     * the stored value visible to other threads.
     */
    public static ReminderProto[] cachedArray() {
        if (cache == null) {
            synchronized (ProtoInternal.LOCK) {
                if (cache == null) {
                    cache = new ReminderProto[0];
                }
            }
        }
        return cache;
    }

    public ReminderProto() {
        // -1 marks the serialized size as not yet computed.
        this.cachedSize = -1;
    }

    @Override
    public void writeTo(CodedOutput3 codedOutput3) throws CodedOutput3.OutputException {
        codedOutput3.writeInt64(1, this.timestamp);
        boolean[] current = this.flags;
        // An empty or null array writes nothing, so it reads back as an empty array.
        if (current != null && current.length > 0) {
            // packed repeated bool field 2
            codedOutput3.writeRawVarint32(18);
            // The payload length equals the count because each bool takes one byte; the tag 18 is
            // (2 << 3) | 2.
            codedOutput3.writeRawVarint32(this.flags.length * 1);
            for (boolean flag : this.flags) {
                codedOutput3.writeRawByte(flag ? 1 : 0);
            }
        }
        if ((this.presenceBits & 1) != 0) {
            codedOutput3.writeInt64(3, this.duration);
        }
        // enabled is written even when false.
        codedOutput3.writeBool(4, this.enabled);
        if ((this.presenceBits & 4) != 0) {
            codedOutput3.writeBool(5, this.repeat);
        }
        if (this.extra != null) {
            codedOutput3.writeMessage(6, this.extra);
        }
        if ((this.presenceBits & 2) != 0) {
            codedOutput3.writeString(7, this.label);
        }
        if ((this.presenceBits & 8) != 0) {
            codedOutput3.writeBool(8, this.silent);
        }
    }

    @Override
    public int computeSerializedSize() {
        int size = CodedOutput3.computeInt64Size(1, this.timestamp) + 0;
        boolean[] current = this.flags;
        if (current != null && current.length > 0) {
            int length = this.flags.length * 1;
            // Packed field: 1 tag byte, the length varint, then one byte per value. For example, 3
            // flags cost 1 + 1 + 3 = 5 bytes.
            size = size + length + 1 + CodedOutput3.computeRawVarint32Size(length);
        }
        if ((this.presenceBits & 1) != 0) {
            size += CodedOutput3.computeInt64Size(3, this.duration);
        }
        int total = size + CodedOutput3.computeBoolSize(4, this.enabled);
        if ((this.presenceBits & 4) != 0) {
            total += CodedOutput3.computeBoolSize(5, this.repeat);
        }
        if (this.extra != null) {
            total += CodedOutput3.computeMessageSize(6, this.extra);
        }
        if ((this.presenceBits & 2) != 0) {
            total += CodedOutput3.computeStringSize(7, this.label);
        }
        if ((this.presenceBits & 8) != 0) {
            return total + CodedOutput3.computeBoolSize(8, this.silent);
        }
        return total;
    }

    @Override
    public ProtoMessage3 mergeFrom(CodedInput codedInput) {
        // A tag is (field << 3) | wire type: 8 timestamp, 16 single flag, 18 packed flags, 24
        // duration, 32 enabled, 40 repeat, 50 extra, 58 label, 64 silent. Tag 0 ends the input.
        // Unknown tags are skipped, and a failed skip stops reading.
        while (true) {
            int i = codedInput.readTag();
            if (i != 0) {
                if (i != 8) {
                    if (i != 16) {
                        if (i != 18) {
                            if (i != 24) {
                                if (i != 32) {
                                    if (i != 40) {
                                        if (i != 50) {
                                            if (i != 58) {
                                                if (i != 64) {
                                                    if (!ProtoWireFormat.skipField(codedInput, i)) {
                                                        break;
                                                    }
                                                } else {
                                                    this.silent = codedInput.readBool();
                                                    this.presenceBits |= 8;
                                                }
                                            } else {
                                                this.label = codedInput.readString();
                                                this.presenceBits |= 2;
                                            }
                                        } else {
                                            // Repeated field 6 entries merge into the same extra
                                            // instance.
                                            if (this.extra == null) {
                                                this.extra = new ReminderExtra();
                                            }
                                            codedInput.readMessage(this.extra);
                                        }
                                    } else {
                                        this.repeat = codedInput.readBool();
                                        this.presenceBits |= 4;
                                    }
                                } else {
                                    // No presence bit is kept for enabled.
                                    this.enabled = codedInput.readBool();
                                }
                            } else {
                                this.duration = codedInput.readInt64();
                                this.presenceBits |= 1;
                            }
                        } else {
                            // packed form: count the values first, then rewind and read them
                            int limit = codedInput.pushLimit(codedInput.readRawVarint32());
                            int start = codedInput.getPosition();
                            int count = 0;
                            while (true) {
                                int currentLimit = codedInput.currentLimit;
                                // Bytes left inside the pushed limit; MAX_VALUE means no limit is
                                // set.
                                if ((currentLimit == Integer.MAX_VALUE ? -1 : currentLimit - codedInput.bufferPos) <= 0) {
                                    break;
                                }
                                codedInput.readBool();
                                count++;
                            }
                            // Rewinding lets the array be sized exactly before the values are read
                            // a second time.
                            codedInput.rewindToPosition(start);
                            boolean[] current = this.flags;
                            int length = current == null ? 0 : current.length;
                            // New values go after the existing flags, so merging two messages
                            // concatenates their lists.
                            boolean[] merged = new boolean[(count + length)];
                            if (length != 0) {
                                System.arraycopy(this.flags, 0, merged, 0, length);
                            }
                            while (length < merged.length) {
                                merged[length] = codedInput.readBool();
                                length++;
                            }
                            this.flags = merged;
                            codedInput.popLimit(limit);
                        }
                    } else {
                        // Counts the run of consecutive tag-16 entries. The loop reads a tag
                        // between values but not after the last, leaving the next tag to the outer
                        // loop.
                        int count = ProtoWireFormat.repeatedFieldCount(codedInput, 16);
                        boolean[] current = this.flags;
                        int length = current == null ? 0 : current.length;
                        boolean[] merged = new boolean[(count + length)];
                        if (length != 0) {
                            System.arraycopy(this.flags, 0, merged, 0, length);
                        }
                        while (length < merged.length - 1) {
                            merged[length] = codedInput.readBool();
                            codedInput.readTag();
                            length++;
                        }
                        merged[length] = codedInput.readBool();
                        this.flags = merged;
                    }
                } else {
                    this.timestamp = codedInput.readInt64();
                }
            } else {
                return this;
            }
        }
        return this;
    }
}
