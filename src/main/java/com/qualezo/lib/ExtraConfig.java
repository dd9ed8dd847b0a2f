package com.qualezo.lib;

/**
 * The extra settings block of {@link ProtoMessage2} (its field 5), also the form in which a
 * settings request carries these values: the smaatoBanner block, whose publisher id (label) and
 * ad space id (count) are numbers. Only fields whose presenceBits bit is set are written
 * and counted in the size; reading a field sets its bit.
 */
public final class ExtraConfig extends ProtoMessage3 {
    /**
     * Bits: 1 label, 2 count, 4 retryCount, 8 timeoutMs, 16 intervalMs, 32 enabled,
     * 64 mode, 128 flag, 256 limit.
     */
    public int presenceBits = 0;
    public long label = 0L;
    public int retryCount = 0;
    public long count = 0L;
    public long timeoutMs = 30000L;
    public long intervalMs = 30000L;
    public boolean enabled = false;
    public int mode = 1;
    public boolean flag = false;
    public int limit = 50;

    public ExtraConfig() {
        this.cachedSize = -1;
    }

    /** Fields go out in field-number order: 1 label, 2 retryCount, 3 count, 4, 5, 6, 11, 13, 15. */
    @Override
    public void writeTo(CodedOutput3 output) throws CodedOutput3.OutputException {
        if ((presenceBits & 1) != 0) {
            output.writeInt64(1, label);
        }
        if ((presenceBits & 4) != 0) {
            output.writeInt32(2, retryCount);
        }
        if ((presenceBits & 2) != 0) {
            output.writeInt64(3, count);
        }
        if ((presenceBits & 8) != 0) {
            output.writeInt64(4, timeoutMs);
        }
        if ((presenceBits & 16) != 0) {
            output.writeInt64(5, intervalMs);
        }
        if ((presenceBits & 32) != 0) {
            output.writeBool(6, enabled);
        }
        if ((presenceBits & 64) != 0) {
            output.writeInt32(11, mode);
        }
        if ((presenceBits & 128) != 0) {
            output.writeBool(13, flag);
        }
        if ((presenceBits & 256) != 0) {
            output.writeInt32(15, limit);
        }
    }

    /** Must stay in step with writeTo: the same bits and field numbers. */
    @Override
    public int computeSerializedSize() {
        int size = 0;
        if ((presenceBits & 1) != 0) {
            size += CodedOutput3.computeInt64Size(1, label);
        }
        if ((presenceBits & 4) != 0) {
            size += CodedOutput3.computeInt32Size(2, retryCount);
        }
        if ((presenceBits & 2) != 0) {
            size += CodedOutput3.computeInt64Size(3, count);
        }
        if ((presenceBits & 8) != 0) {
            size += CodedOutput3.computeInt64Size(4, timeoutMs);
        }
        if ((presenceBits & 16) != 0) {
            size += CodedOutput3.computeInt64Size(5, intervalMs);
        }
        if ((presenceBits & 32) != 0) {
            size += CodedOutput3.computeBoolSize(6, enabled);
        }
        if ((presenceBits & 64) != 0) {
            size += CodedOutput3.computeInt32Size(11, mode);
        }
        if ((presenceBits & 128) != 0) {
            size += CodedOutput3.computeBoolSize(13, flag);
        }
        if ((presenceBits & 256) != 0) {
            size += CodedOutput3.computeInt32Size(15, limit);
        }
        return size;
    }

    /** Tag = field number * 8 + wire type; 0 ends the input. Unknown fields are skipped. */
    @Override
    public ProtoMessage3 mergeFrom(CodedInput input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    label = input.readInt64();
                    presenceBits |= 1;
                    break;
                case 16:
                    retryCount = input.readInt32();
                    presenceBits |= 4;
                    break;
                case 24:
                    count = input.readInt64();
                    presenceBits |= 2;
                    break;
                case 32:
                    timeoutMs = input.readInt64();
                    presenceBits |= 8;
                    break;
                case 40:
                    intervalMs = input.readInt64();
                    presenceBits |= 16;
                    break;
                case 48:
                    enabled = input.readBool();
                    presenceBits |= 32;
                    break;
                case 88:
                    mode = input.readInt32();
                    presenceBits |= 64;
                    break;
                case 104:
                    flag = input.readBool();
                    presenceBits |= 128;
                    break;
                case 120:
                    limit = input.readInt32();
                    presenceBits |= 256;
                    break;
                default:
                    if (!UnknownFieldHelper.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
