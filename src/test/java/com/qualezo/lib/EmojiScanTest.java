/*
 * Exercises the emoji layer. TextEmojiScanner decides whether text is emoji-only, SpannableBuilder
 * puts one EmojiImageSpan from an EmojiRenderer over each emoji run, EmojiSequence edits skin
 * tones, and RecentList serves as recents, favourites and a provider-filtered group. The three
 * constants are written as UTF-16 surrogate pairs, so their lengths count code units and not code
 * points.
 */
package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EmojiScanTest {
    private static final String GRIN = "\ud83d\ude00";
    private static final String THUMB_MEDIUM = "\ud83d\udc4d\ud83c\udffd";
    private static final String FAMILY = "\ud83d\udc68\u200d\ud83d\udc69\u200d\ud83d\udc67";

    /**
     * Runs the scanner over the whole text with no span target and reads back whether it left the
     * flag enabled, which these tests treat as emoji-only.
     */
    private static boolean emojiOnly(String text) {
        EnabledFlag flag = new EnabledFlag();
        TextEmojiScanner.processEmojiSpans(text, 0, text.length(), null, flag);
        return flag.enabled;
    }

    /** Emoji-only messages are told apart from text with emojis. */
    @Test
    public void emojiOnlyTextIsRecognised() {
        // Spaces between emojis still count as emoji-only, while any letter, as in "hi ", or an
        // empty string does not.
        assertTrue(emojiOnly(GRIN + " " + THUMB_MEDIUM));
        assertTrue(emojiOnly(FAMILY));
        assertTrue(emojiOnly("\u2764\ufe0f"));
        assertFalse(emojiOnly("hi " + GRIN));
        assertFalse(emojiOnly(""));
    }

    /** Each run, with its skin tone or joiners, becomes one span over exactly its characters. */
    @Test
    public void runsBecomeOneSpanEach() {
        final List<String> asked = new ArrayList<>();
        EmojiRenderer renderer = request -> {
            asked.add(request.text);
            request.image = new ColorDrawable(0xffff0000);
            return true;
        };
        String text = "a" + THUMB_MEDIUM + "b" + FAMILY;
        // The range passed to build is the whole text, at a scale of 1f.
        Spannable result = new SpannableBuilder(renderer, 1f).build(text, 0, text.length());
        EmojiImageSpan[] spans = result.getSpans(0, result.length(), EmojiImageSpan.class);
        // Two spans only, because the skin-tone modifier and the joiners stay inside their emoji's
        // span. THUMB_MEDIUM is 4 code units after "a", so its span runs from 1 to 5. FAMILY is 8
        // units, so in the 14-unit text its span runs from 6 to 14.
        assertEquals(2, spans.length);
        assertEquals(1, result.getSpanStart(spans[0]));
        assertEquals(1 + THUMB_MEDIUM.length(), result.getSpanEnd(spans[0]));
        assertEquals(text.length() - FAMILY.length(), result.getSpanStart(spans[1]));
        assertEquals(text.length(), result.getSpanEnd(spans[1]));
        // The renderer is asked for each whole run in text order, not for single code points.
        assertEquals(THUMB_MEDIUM, asked.get(0));
        assertEquals(FAMILY, asked.get(1));
    }

    @Test
    public void undrawableEmojisLeaveTheTextAlone() {
        // When the renderer can draw nothing, build returns null rather than a spannable; 0..3
        // covers the letter plus the two surrogate units.
        assertNull(new SpannableBuilder(request -> false, 1f).build("x" + GRIN, 0, 3));
    }

    @Test
    public void skinToneIsReplacedAfterTheFirstCodePoint() {
        EmojiSequence s = new EmojiSequence(THUMB_MEDIUM);
        // The tone is read from the code point after the first one; withSkinTone replaces it
        // there.
        assertEquals(0x1F3FD, s.getSkinTone());
        s.withSkinTone(0x1F3FF);
        assertEquals("\ud83d\udc4d\ud83c\udfff", s.asString());
        // Tone 0 removes the modifier, and fromCodePoints with tone 0 likewise yields the bare
        // emoji.
        s.withSkinTone(0);
        assertEquals("\ud83d\udc4d", s.asString());
        assertEquals(0, s.getSkinTone());
        assertEquals(GRIN, EmojiSequence.fromCodePoints(0x1F600, 0).asString());
    }

    /** Recents keep at most the cap, newest first; favourites match any tone of an emoji. */
    @Test
    public void recentsAndFavouritesRules() {
        RecentList recents = new RecentList(0, 0, new String[0]);
        // The last argument of insert is the cap. After three inserts at the front with cap 2, the
        // list holds c then b, and a has dropped off the end.
        recents.insert(0, new EmojiSequence("a"), 2);
        recents.insert(0, new EmojiSequence("b"), 2);
        recents.insert(0, new EmojiSequence("c"), 2);
        assertEquals(2, recents.size());
        EmojiSequence out = new EmojiSequence();
        recents.get(0, out);
        assertEquals("c", out.asString());
        assertEquals(-1, recents.indexOf(new EmojiSequence("a")));

        RecentList favourites = new RecentList(-2, 0, new String[0]);
        favourites.insert(0, new EmojiSequence(THUMB_MEDIUM), Integer.MAX_VALUE);
        // find matches the thumb under a different tone at index 0, while indexOf compares exactly
        // and returns -1.
        assertEquals(0, favourites.find(new EmojiSequence("\ud83d\udc4d\ud83c\udffb")));
        assertEquals(-1, favourites.indexOf(new EmojiSequence("\ud83d\udc4d\ud83c\udffb")));
    }

    /** A group shows only what the provider can draw; a style change makes it load again. */
    @Test
    public void groupsAreFilteredByTheProvider() {
        RecentList group = new RecentList(1, 0, new String[] {"a", "b", "c"});
        // A group built from default entries needs loading until load has run them through an
        // ItemProcessor.
        assertTrue(group.needsLoading());
        group.load(new ItemProcessor() {
            @Override public boolean accepts(EmojiSequence item) { return false; }
            @Override public CachedBitmap resolve(EmojiSequence item) { return null; }
            // Only isEligible decides membership in this test; rejecting "b" leaves 2 of the 3
            // defaults.
            @Override public boolean isEligible(EmojiSequence item) { return !"b".equals(item.asString()); }
            @Override public void clear() { }
        });
        assertFalse(group.needsLoading());
        assertEquals(2, group.size());
        // Putting the default entries back makes needsLoading true again.
        group.entries = group.defaultEntries;
        assertTrue(group.needsLoading());
    }
}
