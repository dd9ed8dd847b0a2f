package com.qualezo.lib;

/**
 * How many messages a conversation keeps: {@link #overall} text messages and {@link #perConvo}
 * media messages. {@link Integer#MAX_VALUE} means "keep all". Stored as "overall,perConvo".
 */
public class MessageLimit {
    public static final MessageLimit KEEP_ALL = new MessageLimit(Integer.MAX_VALUE, Integer.MAX_VALUE);

    public final int overall;
    public final int perConvo;

    public MessageLimit(int overall, int perConvo) {
        this.overall = overall;
        this.perConvo = perConvo;
    }

    /** The stored form read by {@link #parse}. */
    public final String encode() {
        return overall + "," + perConvo;
    }

    /** Reads {@link #encode}'s form; missing or malformed text keeps all messages. */
    public static MessageLimit parse(String text) {
        if (text == null) {
            return KEEP_ALL;
        }
        String[] parts = text.split(",");
        if (parts.length != 2) {
            return KEEP_ALL;
        }
        try {
            return new MessageLimit(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()));
        } catch (NumberFormatException e) {
            return KEEP_ALL;
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MessageLimit && ((MessageLimit) other).overall == overall
                && ((MessageLimit) other).perConvo == perConvo;
    }

    @Override
    public int hashCode() {
        return 31 * overall + perConvo;
    }

    @Override
    public String toString() {
        return encode();
    }
}
