package com.qualezo.lib;

/**
 * One emoji as text: a code point sequence, possibly with a Fitzpatrick skin tone modifier
 * (U+1F3FB..U+1F3FF). Instances are mutable so scanners and caches can reuse one.
 */
public class EmojiSequence {
    public static final int SKIN_TONE_FIRST = 0x1F3FB;
    public static final int SKIN_TONE_LAST = 0x1F3FF;

    public String text;

    public EmojiSequence() {
    }

    public EmojiSequence(String text) {
        this.text = text;
    }

    /**
     * Builds a sequence of one or two code points; a second code point of 0 is left out.
     */
    public static EmojiSequence fromCodePoints(int first, int second) {
        StringBuilder b = new StringBuilder(4);
        b.appendCodePoint(first);
        if (second != 0) {
            b.appendCodePoint(second);
        }
        return new EmojiSequence(b.toString());
    }

    public static boolean isSkinTone(int codePoint) {
        return codePoint >= SKIN_TONE_FIRST && codePoint <= SKIN_TONE_LAST;
    }

    public String asString() {
        return text;
    }

    public CharSequence getText() {
        return text == null ? "" : text;
    }

    public EmojiSequence copyFrom(EmojiSequence other) {
        this.text = other.text;
        return this;
    }

    /**
     * The first skin tone modifier in the sequence, or 0 when there is none.
     */
    public int getSkinTone() {
        if (text == null) {
            return 0;
        }
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (isSkinTone(cp)) {
                return cp;
            }
            i += Character.charCount(cp);
        }
        return 0;
    }

    /**
     * Removes every skin tone modifier, then, when tone is a skin tone code point, puts it right
     * after the first code point. Any other tone (e.g. 0) leaves the sequence without a tone.
     */
    public EmojiSequence withSkinTone(int tone) {
        if (text == null || text.isEmpty()) {
            return this;
        }
        StringBuilder b = new StringBuilder(text.length() + 2);
        boolean first = true;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            if (isSkinTone(cp)) {
                continue;
            }
            b.appendCodePoint(cp);
            if (first) {
                first = false;
                if (isSkinTone(tone)) {
                    b.appendCodePoint(tone);
                }
            }
        }
        text = b.toString();
        return this;
    }

    /**
     * The text without skin tone modifiers, used to match variants of one emoji.
     */
    public String baseString() {
        if (text == null) {
            return null;
        }
        return new EmojiSequence(text).withSkinTone(0).text;
    }

    /**
     * 64-bit FNV-1a hash of the UTF-16 text, used as a bitmap cache key.
     */
    public long longHash() {
        long h = 0xcbf29ce484222325L;
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                h ^= text.charAt(i);
                h *= 0x100000001b3L;
            }
        }
        return h;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EmojiSequence)) return false;
        String other = ((EmojiSequence) o).text;
        return text == null ? other == null : text.equals(other);
    }

    @Override
    public int hashCode() {
        return text == null ? 0 : text.hashCode();
    }

    @Override
    public String toString() {
        return text == null ? "" : text;
    }
}
