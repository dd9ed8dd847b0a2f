package com.qualezo.lib;

/**
 * Message with string fields numbered 1 and 2. The empty string is the default and is never
 * written.
 */
public final class StringPairMessage extends ExtendableMessage implements Cloneable {

    /**
     * Shared zero-length array, built once under MessageInternals.LOCK with double-checked
     * locking. volatile makes the published reference visible to other threads.
     */
    public static volatile StringPairMessage[] EMPTY_ARRAY_CACHE;
    public String first;
    public String second;

    public StringPairMessage() {
        first = "";
        second = "";
        unknownFields = null;
        cachedSize = -1;
    }

    public static StringPairMessage[] emptyArray() {
        if (EMPTY_ARRAY_CACHE == null) {
            synchronized (MessageInternals.LOCK) {
                if (EMPTY_ARRAY_CACHE == null) {
                    EMPTY_ARRAY_CACHE = new StringPairMessage[0];
                }
            }
        }
        return EMPTY_ARRAY_CACHE;
    }

    @Override
    public final void writeTo(final CodedOutputBuffer output)
            throws OutputException, CodedOutput.WriteException {
        // Null and empty fields are skipped, matching computeSize.
        if (first != null && !first.equals("")) {
            output.writeString(1, first);
        }
        if (second != null && !second.equals("")) {
            output.writeString(2, second);
        }
        // Base-class output follows the two fields.
        super.writeTo(output);
    }

    // The base size is computed but not added to the result.
    @Override
    public final int computeSize() {
        super.computeSize();
        int i = 0;
        if (first != null && !first.equals("")) {
            i += CodedOutputBuffer.computeStringSize(1, first);
        }
        if (second != null && !second.equals("")) {
            i += CodedOutputBuffer.computeStringSize(2, second);
        }
        return i;
    }

    @Override
    public final Object clone() {
        try {
            // The copy comes from the base class. CloneNotSupportedException is treated as
            // impossible.
            return (StringPairMessage) super.copyAsBase();
        } catch (final CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public final BaseMessage copyMessage() {
        return (StringPairMessage) clone();
    }

    @Override
    public final ExtendableMessage copyAsBase() {
        return (StringPairMessage) clone();
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof StringPairMessage)) {
            return false;
        }
        final StringPairMessage other = (StringPairMessage) o;
        // Null equals only null. Null and "" therefore differ here, even though neither is
        // written.
        if (first == null) {
            if (other.first != null) {
                return false;
            }
        } else if (!first.equals(other.first)) {
            return false;
        }
        if (second == null) {
            if (other.second != null) {
                return false;
            }
        } else if (!second.equals(other.second)) {
            return false;
        }
        // Null and empty unknownFields compare equal.
        if (unknownFields != null && !unknownFields.isEmpty()) {
            return unknownFields.equals(other.unknownFields);
        } else
            return other.unknownFields == null || other.unknownFields.isEmpty();
    }

    @Override
    public final int hashCode() {
        int hash;
        int result = 17;
        result = 31 * result + StringPairMessage.class.getName().hashCode();
        result = 31 * result + ((first == null) ? 0 : first.hashCode());
        result = 31 * result + ((second == null) ? 0 : second.hashCode());
        hash = result;
        // Empty unknownFields hash as 0, like null, which keeps hashCode consistent with equals.
        result = (unknownFields != null && !unknownFields.isEmpty()) ? unknownFields.hashCode() : 0;
        result = hash * 31 + result;
        return result;
    }
}
