/*
 * Holds a message as a parsed value and/or as serialized bytes. Missing forms are filled in on
 * demand, using double-checked locking on volatile fields. getOrSetValue fixes the value from its
 * argument the first time, and getBytes serializes the value when no bytes are cached. equals
 * compares parsed values when either side has one, and falls back to bytes otherwise.
 */
package com.qualezo.lib;

public class LazyValueHolder {

    public volatile ProtoMessage value;
    public volatile ImmutableBytes bytes;

    static {
        LiteExtensionRegistry.getEmptyRegistry();
    }

    /**
     * The first non-null value wins; later calls ignore their argument and return the stored
     * message.
     */
    public final ProtoMessage getOrSetValue(ProtoMessage message) {
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    try {
                        if (false) {
                            throw (ProtocolIoException) null;
                        }
                        value = message;
                        bytes = ImmutableBytes.EMPTY;
                    } catch (ProtocolIoException e) {
                        value = message;
                        bytes = ImmutableBytes.EMPTY;
                    }
                }
            }
        }
        return value;
    }

    /**
     * Checks again inside the lock so that only one thread serializes. A holder with no value
     * caches ImmutableBytes.EMPTY.
     */
    public final ImmutableBytes getBytes() {
        if (bytes != null) {
            return bytes;
        }

        synchronized (this) {
            if (bytes != null) {
                return bytes;
            }
            if (value == null) {
                bytes = ImmutableBytes.EMPTY;
            } else {
                bytes = value.toByteString();
            }
            return bytes;
        }
    }

    @Override
    public int hashCode() {
        // Two equal holders may hold different forms, so any hash computed from content could
        // differ between them; a constant keeps hashCode consistent with equals.
        return 1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LazyValueHolder)) {
            return false;
        }
        LazyValueHolder other = (LazyValueHolder) o;

        Trackable message = value;
        Trackable otherMessage = other.value;

        // When exactly one side is parsed, the other side is given a value through getOrSetValue
        // using that message's tracker, and the two values are then compared.
        if (message != null || otherMessage != null) {
            if (message != null && otherMessage != null) {
                return message.equals(otherMessage);
            }
            if (message != null) {
                return message.equals(other.getOrSetValue(message.getTracker()));
            }
            return getOrSetValue(otherMessage.getTracker()).equals(otherMessage);
        } else {
            return getBytes().equals(other.getBytes());
        }
    }

    /**
     * Prefers the cached byte length, then the value's serialized size, and reports 0 when neither
     * form is set.
     */
    public final int size() {
        if (bytes != null) {
            return bytes.size();
        }
        if (value != null) {
            return value.getSerializedSize();
        }
        return 0;
    }
}
