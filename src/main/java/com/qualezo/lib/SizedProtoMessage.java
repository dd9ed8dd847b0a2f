/*
 * Message with twelve optional fields in the protocol buffer wire format. Each field has a bit in
 * __hasbits: mergeFrom sets the bit when it reads the field, and writeTo and computeSize emit only
 * fields whose bit is set, so both must check the same bits with the same field numbers.
 */
package com.qualezo.lib;

final public class SizedProtoMessage extends ProtoMessage3
{
    // message fields
    public int __hasbits = 0;
    /**
     * Field defaults below are what a reader sees for absent fields; assigning a field directly
     * without setting its bit leaves it out of the output.
     */
    public String label = "";
    public int count = 0;
    public long timeoutMs = 30000L;
    public long intervalMs = 30000L;
    public boolean enabled = false;
    public boolean flagged = false;
    public boolean mode = false;
    public boolean active = false;
    /**
     * Non-zero defaults such as priority 1, retries 7 and limit 50 still stay out of the output
     * unless their bits are set.
     */
    public int priority = 1;
    public boolean visible = false;
    public int retries = 7;
    public int limit = 50;

    /**
     * Every field starts at its declared default with no bits set.
     */
    public SizedProtoMessage()
    {
        cachedSize = -1;
    }

    @Override
    public void writeTo(CodedOutput3 codedOutput) throws CodedOutput3.OutputException
    {
        // Fields are written in ascending field number, so active (field 10, bit 0x80) goes before
        // mode (field 11, bit 0x40).
        if ((__hasbits & 0x1) != 0)
        {
            codedOutput.writeString(1, label);
        }
        if ((__hasbits & 0x2) != 0)
        {
            codedOutput.writeInt32(3, count);
        }
        if ((__hasbits & 0x4) != 0)
        {
            codedOutput.writeInt64(4, timeoutMs);
        }
        if ((__hasbits & 0x8) != 0)
        {
            codedOutput.writeInt64(5, intervalMs);
        }
        if ((__hasbits & 0x10) != 0)
        {
            codedOutput.writeBool(6, enabled);
        }
        if ((__hasbits & 0x20) != 0)
        {
            codedOutput.writeBool(7, flagged);
        }
        if ((__hasbits & 0x80) != 0)
        {
            codedOutput.writeBool(10, active);
        }
        if ((__hasbits & 0x40) != 0)
        {
            codedOutput.writeBool(11, mode);
        }
        if ((__hasbits & 0x100) != 0)
        {
            codedOutput.writeInt32(12, priority);
        }
        if ((__hasbits & 0x200) != 0)
        {
            codedOutput.writeBool(13, visible);
        }
        if ((__hasbits & 0x400) != 0)
        {
            codedOutput.writeInt32(14, retries);
        }
        if ((__hasbits & 0x800) != 0)
        {
            codedOutput.writeInt32(15, limit);
        }
    }

    @Override
    public int computeSize()
    {
        // Each term covers the tag plus the value; for example, count = 5 adds 2 bytes, one for
        // tag 24 and one for the varint.
        int total = 0;
        if ((__hasbits & 0x1) != 0)
        {
            total += CodedOutput3.computeStringSize(1, label);
        }
        if ((__hasbits & 0x2) != 0)
        {
            total += CodedOutput3.computeInt32Size(3, count);
        }
        if ((__hasbits & 0x4) != 0)
        {
            total += CodedOutput3.computeInt64Size(4, timeoutMs);
        }
        if ((__hasbits & 0x8) != 0)
        {
            total += CodedOutput3.computeInt64Size(5, intervalMs);
        }
        if ((__hasbits & 0x10) != 0)
        {
            total += CodedOutput3.computeBoolSize(6, enabled);
        }
        if ((__hasbits & 0x20) != 0)
        {
            total += CodedOutput3.computeBoolSize(7, flagged);
        }
        if ((__hasbits & 0x80) != 0)
        {
            total += CodedOutput3.computeBoolSize(10, active);
        }
        if ((__hasbits & 0x40) != 0)
        {
            total += CodedOutput3.computeBoolSize(11, mode);
        }
        if ((__hasbits & 0x100) != 0)
        {
            total += CodedOutput3.computeInt32Size(12, priority);
        }
        if ((__hasbits & 0x200) != 0)
        {
            total += CodedOutput3.computeBoolSize(13, visible);
        }
        if ((__hasbits & 0x400) != 0)
        {
            total += CodedOutput3.computeInt32Size(14, retries);
        }
        if ((__hasbits & 0x800) != 0)
        {
            total += CodedOutput3.computeInt32Size(15, limit);
        }
        return total;
    }

    @Override
    public ProtoMessage3 mergeFrom(CodedInput codedInput)
    {
        int tag;
        do
        {
            // A tag of 0 ends the merge; fields already set but absent from the input keep their
            // values and bits.
            tag = codedInput.readTag();
            switch (tag)
            {
                case 0:
                    return this;
                // Unknown tags are skipped; if skipField reports false, parsing stops.
                default:
                    if (UnknownFieldHelper.skipField(codedInput, tag))
                    {
                        break;
                    }
                    return this;
                // A tag is the field number shifted left by 3, ORed with the wire type: label is
                // field 1 and length-delimited (2), giving 10, while the varint fields use type 0,
                // so count gives 3 << 3 = 24.
                case (1 << 3) | 2: {
                    label = codedInput.readString();
                    // Bits are only ever set here, never cleared, so merging twice keeps every
                    // field seen in either input.
                    __hasbits |= 0x1;
                    break;
                }
                case (3 << 3) | 0: {
                    count = codedInput.readInt32();
                    __hasbits |= 0x2;
                    break;
                }
                case (4 << 3) | 0: {
                    timeoutMs = codedInput.readInt64();
                    __hasbits |= 0x4;
                    break;
                }
                case (5 << 3) | 0: {
                    intervalMs = codedInput.readInt64();
                    __hasbits |= 0x8;
                    break;
                }
                case (6 << 3) | 0: {
                    enabled = codedInput.readBool();
                    __hasbits |= 0x10;
                    break;
                }
                case (7 << 3) | 0: {
                    flagged = codedInput.readBool();
                    __hasbits |= 0x20;
                    break;
                }
                // Field 11 maps to bit 0x40 and field 10 to 0x80, matching the bit checks in
                // writeTo and computeSize.
                case (11 << 3) | 0: {
                    mode = codedInput.readBool();
                    __hasbits |= 0x40;
                    break;
                }
                case (10 << 3) | 0: {
                    active = codedInput.readBool();
                    __hasbits |= 0x80;
                    break;
                }
                case (12 << 3) | 0: {
                    priority = codedInput.readInt32();
                    __hasbits |= 0x100;
                    break;
                }
                case (13 << 3) | 0: {
                    visible = codedInput.readBool();
                    __hasbits |= 0x200;
                    break;
                }
                case (14 << 3) | 0: {
                    retries = codedInput.readInt32();
                    __hasbits |= 0x400;
                    break;
                }
                case (15 << 3) | 0: {
                    limit = codedInput.readInt32();
                    __hasbits |= 0x800;
                    break;
                }
            }
        }
        while (true);
    }
}
