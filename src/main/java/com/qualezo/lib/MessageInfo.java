package com.qualezo.lib;

/**
 * The schema of a generated message type: its class, the encoded field description and the
 * objects (field names, classes) that the description refers to by index. The description is a
 * string of numbers, one per char; a char at or above 0xD800 carries 13 bits and continues into
 * the next char. The first number is the message's flags.
 */
public final class MessageInfo {
    public final Class<?> messageClass;
    public final String info;
    public final Object[] objects;
    /** Bit 0: the older (proto2) syntax; bit 1: a message set. */
    public final int flags;

    public MessageInfo(Class<?> messageClass, String info, Object[] objects) {
        this.messageClass = messageClass;
        this.info = info;
        this.objects = objects;
        this.flags = info.isEmpty() ? 0 : readNumber(info, 0);
    }

    /** Reads the number that starts at index pos of the description. */
    public static int readNumber(String info, int pos) {
        int value = info.charAt(pos++);
        if (value < 0xD800) {
            return value;
        }
        value &= 0x1FFF;
        int shift = 13;
        int c;
        while ((c = info.charAt(pos++)) >= 0xD800) {
            value |= (c & 0x1FFF) << shift;
            shift += 13;
        }
        return value | (c << shift);
    }
}
