package com.qualezo.lib;

import java.util.Arrays;

/**
 * One field an extendable message keeps as read: its tag and the encoded bytes after the tag,
 * written back unchanged.
 */
public final class ExtensionField {
    public final int tag;
    public final byte[] bytes;

    public ExtensionField(int tag, byte[] bytes) {
        this.tag = tag;
        this.bytes = bytes;
    }

    public void writeTo(CodedOutput3 output) throws CodedOutput3.WriteException {
        output.writeRawVarint32(tag);
        output.writeRawBytes(bytes);
    }

    public int computeSize() {
        return CodedOutput3.computeRawVarint32Size(tag) + bytes.length;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ExtensionField && tag == ((ExtensionField) o).tag
                && Arrays.equals(bytes, ((ExtensionField) o).bytes);
    }

    @Override
    public int hashCode() {
        return 31 * tag + Arrays.hashCode(bytes);
    }
}
