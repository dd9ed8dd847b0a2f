package com.qualezo.lib;

/**
 * One saved emoji of the recents or favourites list. Old entries hold two code points (fields 1
 * and 2); newer ones hold the full text (field 3), which is written only while bit 1 of bitField is
 * set.
 */
public final class EmojiProto extends ProtoMessage3 {
    public int bitField = 0;
    public int codePoint1 = 0;
    public int codePoint2 = 0;
    public String text = "";

    private static final EmojiProto[] EMPTY_ARRAY = new EmojiProto[0];

    /** Shared empty array for repeated fields of this message. */
    public static EmojiProto[] emptyArray() {
        return EMPTY_ARRAY;
    }

    public EmojiProto() {
        cachedSize = -1;
    }

    @Override
    public void writeTo(CodedOutput3 output) throws CodedOutput3.OutputException {
        if (codePoint1 != 0) {
            output.writeInt32(1, codePoint1);
        }
        if (codePoint2 != 0) {
            output.writeInt32(2, codePoint2);
        }
        if ((bitField & 1) != 0) {
            output.writeString(3, text);
        }
    }

    @Override
    public int computeSerializedSize() {
        int size = 0;
        if (codePoint1 != 0) {
            size += CodedOutput3.computeInt32Size(1, codePoint1);
        }
        if (codePoint2 != 0) {
            size += CodedOutput3.computeInt32Size(2, codePoint2);
        }
        if ((bitField & 1) != 0) {
            size += CodedOutput3.computeStringSize(3, text);
        }
        return size;
    }

    @Override
    public ProtoMessage3 mergeFrom(CodedInput input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    codePoint1 = input.readInt32();
                    break;
                case 16:
                    codePoint2 = input.readInt32();
                    break;
                case 26:
                    text = input.readString();
                    bitField |= 1;
                    break;
                default:
                    if (!WireFormatUtil.skipField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
