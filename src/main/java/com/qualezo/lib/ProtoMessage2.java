/*
 * Protocol buffer message made of nested config messages and three scalar fields: writeTo
 * serialises it, getSerializedSize measures it and mergeFrom parses it. A nested message counts as
 * present when it is non-null. A scalar counts as present only when its bit in hasBits is set, so
 * an untouched default is never written. writeTo and getSerializedSize walk the same fields in the
 * same order (1, 5, 6, 10, 14, then 15 to 20), and mergeFrom must accept the matching tags, or the
 * size and the bytes will disagree.
 */
package com.qualezo.lib;

public final class ProtoMessage2 extends ProtoMessage3 {

    /**
     * Bit 1 marks enabled, bit 2 marks intervalMs and bit 4 marks secondaryEnabled as set.
     * mergeFrom sets these bits and both writers check them.
     */
    public int hasBits = 0;
    /**
     * Field numbers: settings 18, cacheConfig 1, presetConfig 15, extraConfig 5, auxiliaryConfig
     * 16, supplementaryConfig 17, messageSettings 19, sizedMessage 20.
     */
    public SettingsMessage settings = null;
    public CacheConfig cacheConfig = null;
    public PresetConfig presetConfig = null;
    public ExtraConfig extraConfig = null;
    public AuxiliaryConfig auxiliaryConfig = null;
    public SupplementaryConfig supplementaryConfig = null;
    public boolean enabled = false;
    /**
     * The default of 86400000 ms is 24 hours, and it is written under field 10 only once bit 2 is
     * set.
     */
    public long intervalMs = 86400000L;
    public boolean secondaryEnabled = false;
    public MessageSettings messageSettings = null;
    public SizedProtoMessage sizedMessage = null;

    public ProtoMessage2() {
        this.cachedSize = -1;
    }

    @Override
    public final void writeTo(CodedOutput3 output) throws CodedOutput3.OutputException {
        CacheConfig cacheConfig = this.cacheConfig;
        if (cacheConfig != null) {
            // Each tag in mergeFrom is the field number times 8 plus the wire type. For example,
            // field 1 as a length-delimited message (type 2) gives 10.
            output.writeMessage(1, cacheConfig);
        }
        ExtraConfig extraConfig = this.extraConfig;
        if (extraConfig != null) {
            output.writeMessage(5, extraConfig);
        }
        if ((this.hasBits & 1) != 0) {
            output.writeBool(6, this.enabled);
        }
        if ((this.hasBits & 2) != 0) {
            output.writeLong(10, this.intervalMs);
        }
        if ((this.hasBits & 4) != 0) {
            output.writeBool(14, this.secondaryEnabled);
        }
        PresetConfig presetConfig = this.presetConfig;
        if (presetConfig != null) {
            output.writeMessage(15, presetConfig);
        }
        AuxiliaryConfig auxiliaryConfig = this.auxiliaryConfig;
        if (auxiliaryConfig != null) {
            output.writeMessage(16, auxiliaryConfig);
        }
        SupplementaryConfig supplementaryConfig = this.supplementaryConfig;
        if (supplementaryConfig != null) {
            output.writeMessage(17, supplementaryConfig);
        }
        SettingsMessage settingsMessage = this.settings;
        if (settingsMessage != null) {
            output.writeMessage(18, settingsMessage);
        }
        MessageSettings messageSettings = this.messageSettings;
        if (messageSettings != null) {
            output.writeMessage(19, messageSettings);
        }
        SizedProtoMessage sizedProtoMessage = this.sizedMessage;
        if (sizedProtoMessage != null) {
            output.writeMessage(20, sizedProtoMessage);
        }
    }

    @Override
    public final int getSerializedSize() {
        int size = 0;
        CacheConfig cacheConfig = this.cacheConfig;
        if (cacheConfig != null) {
            // size starts at 0, so the first present field simply adds to nothing.
            size = 0 + CodedOutput3.computeMessageSize(1, cacheConfig);
        }
        ExtraConfig extraConfig = this.extraConfig;
        if (extraConfig != null) {
            size += CodedOutput3.computeMessageSize(5, extraConfig);
        }
        if ((this.hasBits & 1) != 0) {
            size += CodedOutput3.computeBoolSize(6, this.enabled);
        }
        if ((this.hasBits & 2) != 0) {
            size += CodedOutput3.computeLongSize(10, this.intervalMs);
        }
        if ((this.hasBits & 4) != 0) {
            size += CodedOutput3.computeBoolSize(14, this.secondaryEnabled);
        }
        PresetConfig presetConfig = this.presetConfig;
        if (presetConfig != null) {
            size += CodedOutput3.computeMessageSize(15, presetConfig);
        }
        AuxiliaryConfig auxiliaryConfig = this.auxiliaryConfig;
        if (auxiliaryConfig != null) {
            size += CodedOutput3.computeMessageSize(16, auxiliaryConfig);
        }
        SupplementaryConfig supplementaryConfig = this.supplementaryConfig;
        if (supplementaryConfig != null) {
            size += CodedOutput3.computeMessageSize(17, supplementaryConfig);
        }
        SettingsMessage settingsMessage = this.settings;
        if (settingsMessage != null) {
            size += CodedOutput3.computeMessageSize(18, settingsMessage);
        }
        MessageSettings messageSettings = this.messageSettings;
        if (messageSettings != null) {
            size += CodedOutput3.computeMessageSize(19, messageSettings);
        }
        SizedProtoMessage sizedProtoMessage = this.sizedMessage;
        // The last field is added in the return expression, so size is returned unchanged when
        // sizedMessage is null.
        return sizedProtoMessage != null ? size + CodedOutput3.computeMessageSize(20, sizedProtoMessage) : size;
    }

    @Override
    public final ProtoMessage3 mergeFrom(CodedInput input) {
        while (true) {
            // A tag of 0 means the input has ended, so the merged message is returned.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    // An existing nested message is merged into rather than replaced, so repeated
                    // occurrences of the field combine.
                    if (this.cacheConfig == null) {
                        this.cacheConfig = new CacheConfig();
                    }
                    input.readMessage(this.cacheConfig);
                    break;
                case 42:
                    if (this.extraConfig == null) {
                        this.extraConfig = new ExtraConfig();
                    }
                    input.readMessage(this.extraConfig);
                    break;
                case 48:
                    // Field 6 as a varint (type 0) gives tag 48. Setting bit 1 makes writeTo emit
                    // the value even when it is false.
                    this.enabled = input.readBool();
                    this.hasBits |= 1;
                    break;
                case 80:
                    // Tag 80 is field 10 as a varint.
                    this.intervalMs = input.readLong();
                    this.hasBits |= 2;
                    break;
                case 112:
                    this.secondaryEnabled = input.readBool();
                    this.hasBits |= 4;
                    break;
                case 122:
                    if (this.presetConfig == null) {
                        this.presetConfig = new PresetConfig();
                    }
                    input.readMessage(this.presetConfig);
                    break;
                // Fields 16 and above have tags of 128 or more; for example, field 16 as a message
                // is 16 * 8 + 2 = 130.
                case 130:
                    if (this.auxiliaryConfig == null) {
                        this.auxiliaryConfig = new AuxiliaryConfig();
                    }
                    input.readMessage(this.auxiliaryConfig);
                    break;
                case 138:
                    if (this.supplementaryConfig == null) {
                        this.supplementaryConfig = new SupplementaryConfig();
                    }
                    input.readMessage(this.supplementaryConfig);
                    break;
                case 146:
                    if (this.settings == null) {
                        this.settings = new SettingsMessage();
                    }
                    input.readMessage(this.settings);
                    break;
                case 154:
                    if (this.messageSettings == null) {
                        this.messageSettings = new MessageSettings();
                    }
                    input.readMessage(this.messageSettings);
                    break;
                case 162:
                    if (this.sizedMessage == null) {
                        this.sizedMessage = new SizedProtoMessage();
                    }
                    input.readMessage(this.sizedMessage);
                    break;
                default:
                    // Unknown tags are skipped. When skipField returns false, parsing stops and
                    // the message is returned as read so far.
                    if (UnknownFieldHelper.skipField(input, tag)) {
                        break;
                    } else {
                        return this;
                    }
            }
        }
    }
}
