package com.qualezo.lib;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * An MMS encoded-string value: text bytes together with the MIBenum of their character set
 * (see {@link CharacterSets}). Strings made from Java text are stored as UTF-8.
 */
public class Displayable implements Cloneable {
    public int charset;
    public byte[] data;

    public Displayable(int charset, byte[] data) {
        if (data == null) {
            throw new NullPointerException("data");
        }
        this.charset = charset;
        this.data = data;
    }

    public Displayable(byte[] data) {
        this(CharacterSets.UTF_8, data);
    }

    public Displayable(String text) {
        this(CharacterSets.UTF_8, toUtf8(text));
    }

    private static byte[] toUtf8(String text) {
        try {
            return text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text.getBytes();
        }
    }

    public int getCharacterSet() {
        return charset;
    }

    public byte[] getTextBytes() {
        return data;
    }

    /** Decodes the bytes with their character set; an unknown set is read as ISO-8859-1. */
    public String getString() {
        if (charset == CharacterSets.ANY_CHARSET) {
            return new String(data);
        }
        String name = CharacterSets.mibEnumToName.get(charset);
        try {
            return new String(data, name == null ? "ISO-8859-1" : name);
        } catch (UnsupportedEncodingException e) {
            try {
                return new String(data, "ISO-8859-1");
            } catch (UnsupportedEncodingException e2) {
                return new String(data);
            }
        }
    }

    /** Same as {@link #getString()}. */
    public String getText() {
        return getString();
    }

    public String toDebugString() {
        return charset + ":" + getString();
    }

    @Override
    public Displayable clone() {
        return new Displayable(charset, data.clone());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Displayable)) {
            return false;
        }
        Displayable other = (Displayable) o;
        return charset == other.charset && Arrays.equals(data, other.data);
    }

    @Override
    public int hashCode() {
        return 31 * charset + Arrays.hashCode(data);
    }

    @Override
    public String toString() {
        return getString();
    }
}
