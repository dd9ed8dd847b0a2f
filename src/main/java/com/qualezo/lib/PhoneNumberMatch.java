/*
 * Immutable record of a phone number found in text: where it starts, the exact matched text and
 * its parsed number. The end offset is derived from the start and the text length. equals and
 * hashCode both use start, text and metadata, so two matches are equal only when all three agree.
 */
package com.qualezo.lib;

import java.util.Arrays;

public final class PhoneNumberMatch
{
    public final int start;
    public final String text;
    public final PhoneNumber metadata;

    public PhoneNumberMatch(int start, String text, PhoneNumber metadata) {
        // A negative start throws IllegalArgumentException, and a null text or metadata throws
        // NullPointerException.
        if (start < 0) {
            throw new IllegalArgumentException("Start index must be >= 0.");
        }
        if (text == null || metadata == null) {
            throw new NullPointerException();
        }

        this.start = start;
        this.text = text;
        this.metadata = metadata;
    }

    /**
     * @return  the exclusive index of the corresponding phone number sequence in the input text.
     */
    public int getEnd() {
        // Start 5 with text "555-1234" (8 chars) gives 13, printed by toString as
        // "PhoneNumberMatch [5,13) 555-1234".
        return start + text.length();
    }
    public int getStart() {
        return start;
    }

    @Override
    public String toString() {
        return "PhoneNumberMatch [" + start + "," + getEnd() + ") " + text;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PhoneNumberMatch)) {
            return false;
        }
        PhoneNumberMatch that = (PhoneNumberMatch) other;

        return text.equals(that.text) && start == that.start && metadata.equals(that.metadata);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, with start boxed to an Integer.
        return Arrays.hashCode(new Object[] {start, text, metadata});
    }

}
