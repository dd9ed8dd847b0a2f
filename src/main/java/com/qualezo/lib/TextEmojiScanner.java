/*
 * Walks a character range once, growing a candidate emoji run kept as a start index and a length,
 * and closes the run when endSequence is set. A closed run is first stretched over trailing
 * skin-tone, gender, variation-selector and tag characters. Its text then goes to the callback,
 * which must be a SpannableBuilder; when the builder's emoji set has that emoji, an image span is
 * placed on a lazily made copy of the builder's text. Alongside this, consumedSegments tracks how
 * far the range holds only whitespace and emoji, and allConsumed reports the result.
 */
package com.qualezo.lib;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Scans text for emoji runs (surrogate pairs, flags, keycaps, dingbats, ZWJ, skin tone, gender
 * and tag sequences) and adds an emoji span for every run the callback can render.
 */
public class TextEmojiScanner {
	/**
	 * These are BMP symbols accepted by the symbol branch of processEmojiSpans; a character in
	 * that branch's range that is missing here starts no run there.
	 */
	public static final char[] emojiChars = {
			'\u262e',
			'\u271d',
			'\u262a',
			'\u2638',
			'\u2721',
			'\u262f',
			'\u2626',
			'\u26ce',
			'\u2648',
			'\u2649',
			'\u264a',
			'\u264b',
			'\u264c',
			'\u264d',
			'\u264e',
			'\u264f',
			'\u2650',
			'\u2651',
			'\u2652',
			'\u2653',
			'\u269b',
			'\u2622',
			'\u2623',
			'\u2734',
			'\u3299',
			'\u3297',
			'\u26d4',
			'\u274c',
			'\u2b55',
			'\u2668',
			'\u2757',
			'\u2755',
			'\u2753',
			'\u2754',
			'\u203c',
			'\u2049',
			'\u269c',
			'\u303d',
			'\u26a0',
			'\u267b',
			'\u2747',
			'\u2733',
			'\u274e',
			'\u2705',
			'\u27bf',
			'\u24c2',
			'\u267f',
			'\u25b6',
			'\u23f8',
			'\u23ef',
			'\u23f9',
			'\u23fa',
			'\u23ed',
			'\u23ee',
			'\u23e9',
			'\u23ea',
			'\u25c0',
			'\u23eb',
			'\u23ec',
			'\u27a1',
			'\u2b05',
			'\u2b06',
			'\u2b07',
			'\u2197',
			'\u2198',
			'\u2199',
			'\u2196',
			'\u2195',
			'\u2194',
			'\u21aa',
			'\u21a9',
			'\u2934',
			'\u2935',
			'\u2139',
			'\u3030',
			'\u27b0',
			'\u2714',
			'\u2795',
			'\u2796',
			'\u2797',
			'\u2716',
			'\u00a9',
			'\u00ae',
			'\u2122',
			'\u2611',
			'\u26aa',
			'\u26ab',
			'\u25aa',
			'\u25ab',
			'\u2b1b',
			'\u2b1c',
			'\u25fc',
			'\u25fb',
			'\u25fe',
			'\u25fd',
			'\u2660',
			'\u2663',
			'\u2665',
			'\u2666',
			'\u263a',
			'\u2639',
			'\u270a',
			'\u270c',
			'\u270b',
			'\u261d',
			'\u270d',
			'\u26d1',
			'\u2764',
			'\u2763',
			'\u2615',
			'\u26bd',
			'\u26be',
			'\u26f3',
			'\u26f7',
			'\u26f8',
			'\u26f9',
			'\u231a',
			'\u2328',
			'\u260e',
			'\u23f1',
			'\u23f2',
			'\u23f0',
			'\u23f3',
			'\u231b',
			'\u2696',
			'\u2692',
			'\u26cf',
			'\u2699',
			'\u26d3',
			'\u2694',
			'\u2620',
			'\u26b0',
			'\u26b1',
			'\u2697',
			'\u26f1',
			'\u2709',
			'\u2702',
			'\u2712',
			'\u270f',
			'\u2708',
			'\u26f5',
			'\u26f4',
			'\u2693',
			'\u26fd',
			'\u26f2',
			'\u26f0',
			'\u26fa',
			'\u26ea',
			'\u26e9',
			'\u2618',
			'\u2b50',
			'\u2728',
			'\u2604',
			'\u2600',
			'\u26c5',
			'\u2601',
			'\u26c8',
			'\u26a1',
			'\u2744',
			'\u2603',
			'\u26c4',
			'\u2602',
			'\u2614',
			'\u2695',
			'\u23cf'
	};

	/**
	 * Only the presence of a key is read, through containsKey.
	 */
	public static final HashMap<Character, Boolean> emojiLookup = new HashMap<>(TextEmojiScanner.emojiChars.length);

	static {
		for (int i = 0; i < emojiChars.length; i++) {
			emojiLookup.put(emojiChars[i], true);
		}
	}

	// Sets allConsumed.enabled to true when every non-emoji character in the range was whitespace.
	public static void processEmojiSpans(CharSequence input, int startIndex, int endIndex,
			EmojiSpanCallback callback, EnabledFlag allConsumed) {
		// An empty range reports false, even though consumedSegments would equal endIndex.
		if (endIndex - startIndex == 0) {
			if (allConsumed != null) {
				allConsumed.enabled = false;
			}
			return;
		}

		// Position up to which the text is whitespace or emoji only
		int consumedSegments = startIndex;
		int prevIndex = startIndex;
		// Previous high surrogates, 16 bits each, used to recognise regional indicator pairs
		long lastTwoCharacters = 0L;
		int emojiLength = 0;
		int emojiStart = -1;
		// This is set when the current character completes a run; the closing step below runs only
		// then.
		boolean endSequence = false;
		int[] simpleEmoji = null;
		int lastIndex;

		for (int i = startIndex; i < endIndex; i = lastIndex + 1) {
			char unicodeChar = input.charAt(i);

			// A flag takes four chars. The first high surrogate and its regional-indicator low
			// half both enter here, and so does the second high surrogate. The second low half
			// then fails this check because more than two chars are stored, so the next branch
			// closes the run at length 4.
			if (unicodeChar >= '\ud83c' && unicodeChar <= '\ud83e'
					|| lastTwoCharacters != 0L && (lastTwoCharacters & ~0xffffffffL) == 0L
					&& (lastTwoCharacters & 0xffffL) == 0xd83cL
					&& unicodeChar >= '\udde6' && unicodeChar <= '\uddff') {
				if (emojiStart == -1) {
					emojiStart = i;
				}
				emojiLength++;
				lastTwoCharacters = unicodeChar | lastTwoCharacters << 16;
			} else if (emojiLength > 0 && (unicodeChar == '\u2640' || unicodeChar == '\u2642')
					|| lastTwoCharacters > 0L && (0xf000 & unicodeChar) == 0xd000) {
				// A low surrogate after stored chars closes a surrogate-pair run; 0xD83D followed
				// by 0xDE00 gives length 2. A gender sign inside a run also closes it.
				emojiLength++;
				lastTwoCharacters = 0L;
				endSequence = true;
			} else if (emojiLength == 0 && lastTwoCharacters == 0L
					&& unicodeChar >= '\u2600' && unicodeChar <= '\u26ff') {
				// A symbol from U+2600 to U+26FF forms a one-char run only when no run is open.
				emojiLength++;
				emojiStart = i;
				endSequence = true;
			} else if (unicodeChar == '\u20e3') { // Combining enclosing keycap
				if (i > 0) {
					char prevChar = input.charAt(prevIndex);
					if (prevChar >= '0' && prevChar <= '9' || prevChar == '#' || prevChar == '*') {
						// The run restarts at prevIndex, the previous loop step, so a selector
						// skipped in between is counted. For '1', U+FE0F, U+20E3, where the digit
						// starts no run, i is 2 and prevIndex is 0, so the length becomes 3.
						emojiLength = i - prevIndex + 1;
						emojiStart = prevIndex;
						endSequence = true;
					}
				}
			} else if ((unicodeChar == '\u00a9' // Copyright
					|| unicodeChar == '\u00ae' // Registered
					|| unicodeChar >= '\u203c' && unicodeChar <= '\u3299')
					&& emojiLookup.containsKey(unicodeChar)) {
				if (emojiStart == -1) {
					emojiStart = i;
				}
				emojiLength++;
				endSequence = true;
			} else if (emojiStart != -1) {
				// Any other character while a run is open drops the run without a span, and that
				// character is not itself checked in this step.
				emojiLength = 0;
				emojiStart = -1;
				endSequence = false;
				simpleEmoji = null;
			} else {
				// With no run open, a hit in the private-use map supplies code points that replace
				// the input slice as the emoji text.
				simpleEmoji = EmojiPrivateUseMap.lookupCodePoints(unicodeChar);
				if (simpleEmoji != null) {
					emojiLength++;
					emojiStart = i;
					endSequence = true;
				}
			}

			// Consume following variation selectors and a joiner in second position
			lastIndex = i;
			// Steps 0 and 2 take a variation selector and step 1 takes a joiner; a joiner clears
			// endSequence, so the run stays open for the next character.
			for (int j = 0; j < 3; j++) {
				int next = lastIndex + 1;
				if (next < endIndex) {
					char nextUnicodeChar = input.charAt(next);
					if (j == 1) {
						if (nextUnicodeChar == '\u200d' && emojiLength > 0) {
							emojiLength++;
							lastIndex = next;
							endSequence = false;
							simpleEmoji = null;
						}
					} else if (isVariationSelector(nextUnicodeChar)) {
						emojiLength++;
						lastIndex = next;
					}
				}
			}

			prevIndex = i;

			// Man or woman with skin tone followed by a joiner continues the sequence
			if (emojiLength == 2 && emojiStart != -1 && input.charAt(emojiStart) == '\ud83d'
					&& (unicodeChar == '\udc68' || unicodeChar == '\udc69')) {
				// The skin tone's high surrogate then enters the first branch, its low half closes
				// the run, and the joiner lookahead reopens the run for the next person.
				if (lastIndex + 3 < endIndex && isSkinToneModifierAt(input, lastIndex)
						&& input.charAt(lastIndex + 3) == '\u200d') {
					simpleEmoji = null;
					endSequence = false;
				}
			}

			// Whitespace outside a run counts toward the consumed prefix; a non-whitespace
			// character outside any run makes the prefix lag behind.
			if (emojiStart == -1 && Character.isWhitespace(unicodeChar)) {
				consumedSegments++;
			}

			if (endSequence) {
				int modifierEnd = lastIndex + 2;
				// isSkinToneModifierAt reads lastIndex + 1 and + 2, so modifierEnd < endIndex must
				// hold first; a variation selector that follows is taken too.
				if (modifierEnd < endIndex && isSkinToneModifierAt(input, lastIndex)) {
					emojiLength += 2;
					lastIndex = modifierEnd + 1;
					if (lastIndex < endIndex && isVariationSelector(input.charAt(lastIndex))) {
						emojiLength++;
					} else {
						lastIndex = modifierEnd;
					}
				}
				int genderEnd = lastIndex + 2;
				// A joiner and a gender sign after the run add two chars, and one variation
				// selector after them may add another.
				if (genderEnd < endIndex && input.charAt(lastIndex + 1) == '\u200d'
						&& (input.charAt(genderEnd) == '\u2640' || input.charAt(genderEnd) == '\u2642')) {
					emojiLength += 2;
				} else {
					genderEnd = lastIndex;
				}
				lastIndex = genderEnd + 1;
				if (lastIndex < endIndex && isVariationSelector(input.charAt(lastIndex))) {
					emojiLength++;
				} else {
					lastIndex = genderEnd;
				}
				// Tag characters, written as surrogate pairs
				while (lastIndex + 2 < endIndex) {
					char firstCharacter = input.charAt(lastIndex + 1);
					char secondCharacter = input.charAt(lastIndex + 2);
					if (!(firstCharacter == '\udb40'
							&& (secondCharacter >= '\udc61' && secondCharacter <= '\udc7a'
							|| secondCharacter == '\udc7f'))) {
						break;
					}
					emojiLength += 2;
					lastIndex += 2;
				}
				// A run that starts right where the consumed prefix ends extends the prefix;
				// consumedSegments at 1 with a run starting at 1 of length 2 becomes 3.
				if (consumedSegments == emojiStart) {
					consumedSegments = emojiStart + emojiLength;
				}
				if (callback != null && emojiStart > -1) {
					int emojiEnd = emojiLength + emojiStart;
					if (emojiEnd > endIndex) {
						emojiEnd = endIndex;
					}
					String emoji = simpleEmoji != null ? new String(simpleEmoji, 0, simpleEmoji.length)
							: input.subSequence(emojiStart, emojiEnd).toString();
					// The cast requires the callback to be a SpannableBuilder; the request object
					// is reused with its text replaced.
					SpannableBuilder builder = (SpannableBuilder) callback;
					EmojiRequest request = builder.emojiRequest;
					request.text = emoji;
					if (builder.emojiSet.hasEmoji(request)) {
						Spannable spannable = builder.spannable;
						CharSequence source = builder.source;
						int start = builder.start;
						int end = builder.end;
						// The copy is made on the first accepted emoji and keeps the source's
						// spans. Span offsets are indexes into input, so input must line up with
						// the builder's start..end slice.
						if (spannable == null) {
							spannable = new SpannableString(source.subSequence(start, end));
							if (source instanceof Spannable) {
								TextUtils.copySpansFrom((Spannable) source, start, end, null, spannable, 0);
							}
						}
						builder.spannable = spannable;
						try {
							builder.spannable.setSpan(
									new EmojiImageSpan(builder.emojiRequest.getImage(), builder.spanParams),
									emojiStart, emojiEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						} catch (IndexOutOfBoundsException e) {
							// The span is skipped when it falls outside the text
						}
					}
				}
				// Run state is cleared whether or not a span was added.
				emojiLength = 0;
				emojiStart = -1;
				endSequence = false;
				simpleEmoji = null;
			}
		}
		if (allConsumed != null) {
			allConsumed.enabled = consumedSegments == endIndex;
		}
	}

	/**
	 * Callers must ensure offset + 2 is below the text length.
	 */
	public static boolean isSkinToneModifierAt(CharSequence input, int offset) {
		char high = input.charAt(offset + 1);
		char low = input.charAt(offset + 2);
		return high == '\uD83C' && '\uDFFB' <= low && low <= '\uDFFF';
	}

	public static boolean isVariationSelector(char c) {
		return 0xfe00 <= c && c <= 0xfe0f;
	}

	/**
	 * The interface has no methods; processEmojiSpans casts it to SpannableBuilder.
	 */
	public interface EmojiSpanCallback {
	}
}
