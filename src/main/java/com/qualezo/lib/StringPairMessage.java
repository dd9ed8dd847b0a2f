/*
 * A protocol-buffer style message with two string fields, numbered 1 and 2, built on
 * ExtendableMessage, which keeps fields this class does not read. writeTo and computeSize both
 * skip null or empty strings, so a new message encodes only its kept fields. equals and hashCode
 * compare the two strings and the kept fields. copy, cloneExtendable and clone all produce the
 * copy through the base class's cloneExtendable.
 */
package com.qualezo.lib;

public final class StringPairMessage extends ExtendableMessage implements Cloneable {

    /**
     * Shared zero-length array, built once under ProtoInternal.LOCK with double-checked
     * locking. volatile makes the published reference visible to other threads.
     */
    public static volatile StringPairMessage[] EMPTY_ARRAY_CACHE;
    public String first;
    public String second;

    /**
     * Both strings start empty, which is the value that writeTo and computeSize treat as absent.
     */
    public StringPairMessage() {
        first = "";
        second = "";
        extensions = null;
        cachedSize = -1;
    }

    public static StringPairMessage[] emptyArray() {
        if (EMPTY_ARRAY_CACHE == null) {
            synchronized (ProtoInternal.LOCK) {
                if (EMPTY_ARRAY_CACHE == null) {
                    EMPTY_ARRAY_CACHE = new StringPairMessage[0];
                }
            }
        }
        return EMPTY_ARRAY_CACHE;
    }

    @Override
    public final void writeTo(final CodedOutput3 output)
            throws CodedOutput3.OutputException {
        // writeTo and computeSize must use the same null-or-empty test, or the computed size would
        // not match the bytes written.
        if (first != null && !first.equals("")) {
            output.writeString(1, first);
        }
        if (second != null && !second.equals("")) {
            output.writeString(2, second);
        }
        super.writeTo(output);
    }

    // The kept fields' size, from the base, plus the two fields.
    @Override
    public final int computeSize() {
        int i = super.computeSize();
        if (first != null && !first.equals("")) {
            i += CodedOutput3.computeStringSize(1, first);
        }
        if (second != null && !second.equals("")) {
            i += CodedOutput3.computeStringSize(2, second);
        }
        return i;
    }

    /** Reads fields 1 and 2; any other field is kept as read. */
    @Override
    public final StringPairMessage mergeFrom(final CodedInput input) {
        while (true) {
            final int tag = input.readTag();
            // A tag of 0 ends the merge and returns this message with what was read so far.
            if (tag == 0) {
                return this;
            } else if (tag == 10) {
                first = input.readString();
            } else if (tag == 18) {
                second = input.readString();
            } else if (!storeUnknownField(input, tag)) {
                return this;
            }
        }
    }

    @Override
    public final Object clone() {
        try {
            // The class implements Cloneable, so the checked exception is wrapped in an
            // AssertionError instead of being declared.
            return (StringPairMessage) super.cloneExtendable();
        } catch (final CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public final ProtoMessage3 copy() {
        return (StringPairMessage) clone();
    }

    @Override
    public final ExtendableMessage cloneExtendable() {
        // clone calls the base class's cloneExtendable, not this override, so the two methods do
        // not recurse into each other.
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
        // A null field equals only a null field, and a non-null field uses String.equals.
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
        // Null and empty extensions compare equal.
        if (extensions != null && !extensions.isEmpty()) {
            return extensions.equals(other.extensions);
        } else
            return other.extensions == null || other.extensions.isEmpty();
    }

    @Override
    public final int hashCode() {
        int hash;
        int result = 17;
        // Mixing in the class name separates this hash from that of another class holding the same
        // strings.
        result = 31 * result + StringPairMessage.class.getName().hashCode();
        result = 31 * result + ((first == null) ? 0 : first.hashCode());
        result = 31 * result + ((second == null) ? 0 : second.hashCode());
        hash = result;
        // Empty extensions hash as 0, like null, which keeps hashCode consistent with equals.
        result = (extensions != null && !extensions.isEmpty()) ? extensions.hashCode() : 0;
        result = hash * 31 + result;
        return result;
    }
}
