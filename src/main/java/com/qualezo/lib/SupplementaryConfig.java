package com.qualezo.lib;

/**
 * The smaatoNative block of {@link ProtoMessage2} (its field 17), as SettingsUploader stores
 * a NativeAdData and AdTracker.loadSetup reads it back: adUnitId holds the publisher id,
 * placementId the ad space id.
 * Only fields whose presenceBits bit is set are written and counted in the size; reading a field
 * sets its bit. A field that is not present keeps its default, which is the default of the
 * config it stores.
 */
public final class SupplementaryConfig extends ProtoMessage3 {
    private static final SupplementaryConfig[] EMPTY_ARRAY = new SupplementaryConfig[0];

    /**
     * Bits: 1 adUnitId, 2 placementId, 4 order, 8 timeoutMs, 16 refreshMs, 32 retryCount, 64
     * paused, 128 hidden, 256 disabled, 512 optedOut, 1024 clickable, 2048 maxItems.
     */
    public int presenceBits = 0;
    public long adUnitId = 0L;
    public long placementId = 0L;
    public int order = 0;
    public long timeoutMs = 30000L;
    public long refreshMs = 30000L;
    public int retryCount = 1;
    public boolean paused = false;
    public boolean hidden = false;
    public boolean disabled = false;
    public boolean optedOut = false;
    public boolean clickable = false;
    public int maxItems = 50;

    public SupplementaryConfig() {
        this.cachedSize = -1;
    }

    public static SupplementaryConfig[] emptyArray() {
        return EMPTY_ARRAY;
    }

    /**
     * Fields go out in field-number order: 1 adUnitId, 2 placementId, 3 order, 4 timeoutMs, 5
     * refreshMs, 6 retryCount, 7 paused, 8 hidden, 9 disabled, 10 optedOut, 11 clickable, 12
     * maxItems.
     */
    @Override
    public void writeTo(CodedOutput3 output) throws CodedOutput3.OutputException {
        if ((presenceBits & 1) != 0) {
            output.writeInt64(1, adUnitId);
        }
        if ((presenceBits & 2) != 0) {
            output.writeInt64(2, placementId);
        }
        if ((presenceBits & 4) != 0) {
            output.writeInt32(3, order);
        }
        if ((presenceBits & 8) != 0) {
            output.writeInt64(4, timeoutMs);
        }
        if ((presenceBits & 16) != 0) {
            output.writeInt64(5, refreshMs);
        }
        if ((presenceBits & 32) != 0) {
            output.writeInt32(6, retryCount);
        }
        if ((presenceBits & 64) != 0) {
            output.writeBool(7, paused);
        }
        if ((presenceBits & 128) != 0) {
            output.writeBool(8, hidden);
        }
        if ((presenceBits & 256) != 0) {
            output.writeBool(9, disabled);
        }
        if ((presenceBits & 512) != 0) {
            output.writeBool(10, optedOut);
        }
        if ((presenceBits & 1024) != 0) {
            output.writeBool(11, clickable);
        }
        if ((presenceBits & 2048) != 0) {
            output.writeInt32(12, maxItems);
        }
    }

    /** Must stay in step with writeTo: the same bits and field numbers. */
    @Override
    public int computeSerializedSize() {
        int size = 0;
        if ((presenceBits & 1) != 0) {
            size += CodedOutput3.computeInt64Size(1, adUnitId);
        }
        if ((presenceBits & 2) != 0) {
            size += CodedOutput3.computeInt64Size(2, placementId);
        }
        if ((presenceBits & 4) != 0) {
            size += CodedOutput3.computeInt32Size(3, order);
        }
        if ((presenceBits & 8) != 0) {
            size += CodedOutput3.computeInt64Size(4, timeoutMs);
        }
        if ((presenceBits & 16) != 0) {
            size += CodedOutput3.computeInt64Size(5, refreshMs);
        }
        if ((presenceBits & 32) != 0) {
            size += CodedOutput3.computeInt32Size(6, retryCount);
        }
        if ((presenceBits & 64) != 0) {
            size += CodedOutput3.computeBoolSize(7, paused);
        }
        if ((presenceBits & 128) != 0) {
            size += CodedOutput3.computeBoolSize(8, hidden);
        }
        if ((presenceBits & 256) != 0) {
            size += CodedOutput3.computeBoolSize(9, disabled);
        }
        if ((presenceBits & 512) != 0) {
            size += CodedOutput3.computeBoolSize(10, optedOut);
        }
        if ((presenceBits & 1024) != 0) {
            size += CodedOutput3.computeBoolSize(11, clickable);
        }
        if ((presenceBits & 2048) != 0) {
            size += CodedOutput3.computeInt32Size(12, maxItems);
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
                    adUnitId = input.readInt64();
                    presenceBits |= 1;
                    break;
                case 16:
                    placementId = input.readInt64();
                    presenceBits |= 2;
                    break;
                case 24:
                    order = input.readInt32();
                    presenceBits |= 4;
                    break;
                case 32:
                    timeoutMs = input.readInt64();
                    presenceBits |= 8;
                    break;
                case 40:
                    refreshMs = input.readInt64();
                    presenceBits |= 16;
                    break;
                case 48:
                    retryCount = input.readInt32();
                    presenceBits |= 32;
                    break;
                case 56:
                    paused = input.readBool();
                    presenceBits |= 64;
                    break;
                case 64:
                    hidden = input.readBool();
                    presenceBits |= 128;
                    break;
                case 72:
                    disabled = input.readBool();
                    presenceBits |= 256;
                    break;
                case 80:
                    optedOut = input.readBool();
                    presenceBits |= 512;
                    break;
                case 88:
                    clickable = input.readBool();
                    presenceBits |= 1024;
                    break;
                case 96:
                    maxItems = input.readInt32();
                    presenceBits |= 2048;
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
