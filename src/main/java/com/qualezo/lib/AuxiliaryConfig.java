/*
 * Holds fourteen optional settings as a hand-written protocol buffer message, with presenceBits as
 * the state shared by all three codec methods. writeTo and computeSerializedSize test the same
 * fourteen bits in the same order, so any field added or renumbered has to change both together.
 * mergeFrom maps each tag back to one field and sets that field's bit. An object read from input
 * and then written again therefore emits exactly the fields the input carried, in field-number
 * order, whatever order they arrived in.
 */
package com.qualezo.lib;

/**
 * The flurryNative block of {@link ProtoMessage2} (its field 16), as SettingsUploader stores
 * a FlurryNativeConfig and AdTracker.loadSetup reads it back.
 * Only fields whose presenceBits bit is set are written and counted in the size; reading a field
 * sets its bit. A field that is not present keeps its default, which is the default of the
 * config it stores.
 */
public final class AuxiliaryConfig extends ProtoMessage3 {
    /**
     * A zero-length array has no elements that could change, so one instance serves every caller
     * of emptyArray.
     */
    private static final AuxiliaryConfig[] EMPTY_ARRAY = new AuxiliaryConfig[0];

    /**
     * Bits: 1 apiKey, 2 appId, 4 order, 8 fetchTimeoutMs, 16 cacheTimeoutMs, 32 debugLogging, 64
     * testMode, 128 autoRefresh, 256 allowCaching, 512 adVersion, 1024 preloadEnabled, 2048
     * maxAds, 4096 preloadLimit, 8192 refreshInterval.
     */
    public int presenceBits = 0;
    /**
     * Assigning any of these fields directly leaves presenceBits unchanged, so writeTo skips the
     * new value unless the matching bit is also set; for example, setting maxAds to 3 needs
     * presenceBits |= 2048 as well.
     */
    public String apiKey = "";
    public String appId = "";
    public int order = 0;
    /**
     * Both timeouts default to 30000 ms, that is 30 s, and are the only 64-bit fields, written
     * with writeInt64.
     */
    public long fetchTimeoutMs = 30000L;
    public long cacheTimeoutMs = 30000L;
    public boolean debugLogging = false;
    public boolean testMode = false;
    public boolean autoRefresh = false;
    public boolean allowCaching = false;
    public int adVersion = 1;
    public boolean preloadEnabled = false;
    public int maxAds = 7;
    public int preloadLimit = 50;
    public int refreshInterval = 0;

    public AuxiliaryConfig() {
        // No real size can be negative, so -1 marks the size as not yet worked out.
        this.cachedSize = -1;
    }

    public static AuxiliaryConfig[] emptyArray() {
        // Returns the shared instance, not a fresh array.
        return EMPTY_ARRAY;
    }

    /**
     * Fields go out in field-number order: 1 apiKey, 2 appId, 3 order, 4 fetchTimeoutMs, 5
     * cacheTimeoutMs, 6 debugLogging, 7 testMode, 8 autoRefresh, 9 allowCaching, 10 adVersion, 11
     * preloadEnabled, 12 maxAds, 13 preloadLimit, 14 refreshInterval.
     */
    @Override
    public void writeTo(CodedOutput3 output) throws CodedOutput3.OutputException {
        // Worked example: with presenceBits 2049 (1 | 2048), only apiKey as field 1 and maxAds as
        // field 12 are written, and every other test below fails.
        if ((presenceBits & 1) != 0) {
            output.writeString(1, apiKey);
        }
        if ((presenceBits & 2) != 0) {
            output.writeString(2, appId);
        }
        if ((presenceBits & 4) != 0) {
            output.writeInt32(3, order);
        }
        if ((presenceBits & 8) != 0) {
            output.writeInt64(4, fetchTimeoutMs);
        }
        if ((presenceBits & 16) != 0) {
            output.writeInt64(5, cacheTimeoutMs);
        }
        if ((presenceBits & 32) != 0) {
            output.writeBool(6, debugLogging);
        }
        if ((presenceBits & 64) != 0) {
            output.writeBool(7, testMode);
        }
        if ((presenceBits & 128) != 0) {
            output.writeBool(8, autoRefresh);
        }
        if ((presenceBits & 256) != 0) {
            output.writeBool(9, allowCaching);
        }
        if ((presenceBits & 512) != 0) {
            output.writeInt32(10, adVersion);
        }
        if ((presenceBits & 1024) != 0) {
            output.writeBool(11, preloadEnabled);
        }
        if ((presenceBits & 2048) != 0) {
            output.writeInt32(12, maxAds);
        }
        if ((presenceBits & 4096) != 0) {
            output.writeInt32(13, preloadLimit);
        }
        if ((presenceBits & 8192) != 0) {
            output.writeInt32(14, refreshInterval);
        }
    }

    /** Must stay in step with writeTo: the same bits and field numbers. */
    @Override
    public int computeSerializedSize() {
        // With presenceBits 0 this returns 0, matching writeTo, which then writes nothing.
        int size = 0;
        if ((presenceBits & 1) != 0) {
            size += CodedOutput3.computeStringSize(1, apiKey);
        }
        if ((presenceBits & 2) != 0) {
            size += CodedOutput3.computeStringSize(2, appId);
        }
        if ((presenceBits & 4) != 0) {
            size += CodedOutput3.computeInt32Size(3, order);
        }
        if ((presenceBits & 8) != 0) {
            size += CodedOutput3.computeInt64Size(4, fetchTimeoutMs);
        }
        if ((presenceBits & 16) != 0) {
            size += CodedOutput3.computeInt64Size(5, cacheTimeoutMs);
        }
        if ((presenceBits & 32) != 0) {
            size += CodedOutput3.computeBoolSize(6, debugLogging);
        }
        if ((presenceBits & 64) != 0) {
            size += CodedOutput3.computeBoolSize(7, testMode);
        }
        if ((presenceBits & 128) != 0) {
            size += CodedOutput3.computeBoolSize(8, autoRefresh);
        }
        if ((presenceBits & 256) != 0) {
            size += CodedOutput3.computeBoolSize(9, allowCaching);
        }
        if ((presenceBits & 512) != 0) {
            size += CodedOutput3.computeInt32Size(10, adVersion);
        }
        if ((presenceBits & 1024) != 0) {
            size += CodedOutput3.computeBoolSize(11, preloadEnabled);
        }
        if ((presenceBits & 2048) != 0) {
            size += CodedOutput3.computeInt32Size(12, maxAds);
        }
        if ((presenceBits & 4096) != 0) {
            size += CodedOutput3.computeInt32Size(13, preloadLimit);
        }
        if ((presenceBits & 8192) != 0) {
            size += CodedOutput3.computeInt32Size(14, refreshInterval);
        }
        return size;
    }

    /** Tag = field number * 8 + wire type; 0 ends the input. Unknown fields are skipped. */
    @Override
    public ProtoMessage3 mergeFrom(CodedInput input) {
        // Fields are not reset before reading, so merging into a used object keeps every field the
        // input lacks, and a field that appears twice keeps its last value.
        while (true) {
            int tag = input.readTag();
            // Worked tags: 10 is field 1 with wire type 2 (1*8+2, a length-delimited string), 24
            // is field 3 with wire type 0 (3*8+0, a varint), and 112 is field 14 as a varint; a
            // known field number with any other wire type falls to default.
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    apiKey = input.readString();
                    presenceBits |= 1;
                    break;
                case 18:
                    appId = input.readString();
                    presenceBits |= 2;
                    break;
                case 24:
                    order = input.readInt32();
                    presenceBits |= 4;
                    break;
                case 32:
                    fetchTimeoutMs = input.readInt64();
                    presenceBits |= 8;
                    break;
                case 40:
                    cacheTimeoutMs = input.readInt64();
                    presenceBits |= 16;
                    break;
                case 48:
                    debugLogging = input.readBool();
                    presenceBits |= 32;
                    break;
                case 56:
                    testMode = input.readBool();
                    presenceBits |= 64;
                    break;
                case 64:
                    autoRefresh = input.readBool();
                    presenceBits |= 128;
                    break;
                case 72:
                    allowCaching = input.readBool();
                    presenceBits |= 256;
                    break;
                case 80:
                    adVersion = input.readInt32();
                    presenceBits |= 512;
                    break;
                case 88:
                    preloadEnabled = input.readBool();
                    presenceBits |= 1024;
                    break;
                case 96:
                    maxAds = input.readInt32();
                    presenceBits |= 2048;
                    break;
                case 104:
                    preloadLimit = input.readInt32();
                    presenceBits |= 4096;
                    break;
                case 112:
                    refreshInterval = input.readInt32();
                    presenceBits |= 8192;
                    break;
                // When the helper returns false, reading stops at once and this returns with the
                // fields read so far, the same as reaching tag 0.
                default:
                    if (!UnknownFieldHelper.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
