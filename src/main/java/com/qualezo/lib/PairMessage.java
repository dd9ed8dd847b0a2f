/*
 * Holds two strings and copies itself for editing: createBuilder hands out a builder whose
 * instance is a field-by-field copy, so changes made through the builder leave this message
 * untouched. The static setters write straight into the message they are given.
 */
package com.qualezo.lib;

/**
 * A message of two text values, first and second; unset values are empty.
 */
public final class PairMessage implements LiteMessage {
    public static final PairMessage DEFAULT_INSTANCE = new PairMessage();

    public String first = "";
    public String second = "";

    /** Builds a {@link PairMessage}; build returns the message. */
    public static final class Builder extends LiteMessage.Builder {
        public Builder() {
            // The builder starts from the shared empty message until createBuilder replaces its
            // instance with a copy.
            super(DEFAULT_INSTANCE);
        }

        @Override
        public LiteMessage copy(LiteMessage source) {
            // The cast assumes the builder is only given PairMessage instances.
            PairMessage from = (PairMessage) source;
            PairMessage to = new PairMessage();
            to.first = from.first;
            to.second = from.second;
            return to;
        }
    }

    public final Builder createBuilder() {
        Builder builder = new Builder();
        builder.instance = builder.copy(this);
        return builder;
    }

    /**
     * Null is rejected, so a value set here is never null when equals and hashCode call methods on
     * it.
     */
    public static void setFirst(PairMessage message, String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        message.first = value;
    }

    public static void setSecond(PairMessage message, String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        message.second = value;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof PairMessage)) {
            return false;
        }
        PairMessage that = (PairMessage) other;
        return first.equals(that.first) && second.equals(that.second);
    }

    @Override
    public int hashCode() {
        // Example: first "a" and second "b" hash to 97 * 31 + 98 = 3105.
        return first.hashCode() * 31 + second.hashCode();
    }
}
