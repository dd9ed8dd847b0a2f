package com.qualezo.lib;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Patterns;

import com.cung.gintext.hollow.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Makes the {@link SpanApplier}s a bubble passes its text through. A factory is set to a bubble
 * style with {@link #withStyle}; {@link #getKey} then names the applier {@link #build} would make
 * for that style, so bubbles can share appliers by key. Each nested builder is used at one place
 * of {@code BubbleView}: its Javadoc says what it adds there.
 */
public abstract class SpanBuilderFactory {

    public Context context;
    public ThumbBackground style;

    /** Sets the style the next {@link #getKey} and {@link #build} are for. */
    public SpanBuilderFactory withStyle(Context context, ThumbBackground style) {
        this.context = context;
        this.style = style;
        return this;
    }

    /** The builder kind and the colour its applier uses for the current style. */
    public int getKey() {
        return 31 * getClass().getName().hashCode() + getColor();
    }

    /** The colour the applier draws its part in; the bubble's secondary text colour by default. */
    public int getColor() {
        return style == null ? 0 : style.colorHolder.secondaryColor;
    }

    public abstract SpanApplier build();

    /**
     * Appends a part to the text in small type: the argument, or {@code fixedText} when that is
     * set. A separator goes before it when the text is not empty. A missing argument adds nothing.
     */
    public static class SuffixApplier extends SpanApplier {
        public final String fixedText;
        public final String separator;
        public final int color;
        public final boolean bold;

        public SuffixApplier(String fixedText, String separator, int color, boolean bold) {
            this.fixedText = fixedText;
            this.separator = separator;
            this.color = color;
            this.bold = bold;
        }

        @Override
        public CharSequence decorate(CharSequence text, Object arg) {
            CharSequence part = fixedText != null ? fixedText : (CharSequence) arg;
            if (TextUtils.isEmpty(part)) {
                return text;
            }
            EditableSnapshot out = toBuilder(text);
            if (out.length() > 0) {
                out.append(separator);
            }
            int start = out.length();
            out.append(part);
            int end = out.length();
            out.setSpan(new TextAppearanceSpan(null, 0, Logger2.getDimensionPixelSize(R.dimen.secondaryTextSizeForDecorators),
                    ColorStateList.valueOf(color), null), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (bold) {
                out.setSpan(createExtraSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return out;
        }
    }

    /** The message text as stored: line breaks made plain and trailing blanks dropped. */
    public static class PlainBuilder extends SpanBuilderFactory {
        @Override
        public int getColor() {
            return 0;
        }

        @Override
        public SpanApplier build() {
            // The SelectionSpan marks the message's own text, which a partial copy may select.
            return new SpannableFormatter() {
                @Override
                public CharSequence convert(CharSequence text, Object extra) {
                    if (text == null) {
                        return "";
                    }
                    int end = text.length();
                    while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
                        end--;
                    }
                    CharSequence trimmed = text.subSequence(0, end);
                    return TextUtils.indexOf(trimmed, '\r') < 0 ? trimmed : trimmed.toString().replace("\r\n", "\n").replace('\r', '\n');
                }
            };
        }
    }

    /**
     * The preview of the first web page the text links to, under the text, once a preview of that
     * page is known ({@link #previews}); an unknown page is asked for ({@link #requestPreview}).
     * The argument is the bubble's {@link MessageRef}; its {@code kind} is the width the preview
     * may take, and its url is set to the page shown.
     */
    public static class TimestampBuilder extends SpanBuilderFactory {
        /** Previews known so far, by page address. */
        public static final Map<String, LinkPreview> previews = new HashMap<>();

        public static synchronized LinkPreview getPreview(String url) {
            return previews.get(url);
        }

        /** Reads the page previews shown under messages; shared by all bubbles. */
        public static final LinkPreviewLoader loader = new LinkPreviewLoader();
        /** Pages whose preview was asked for, so each is read once. */
        public static final Set<String> requested = new HashSet<>();

        /** Whether the "link previews" setting covers ref's side: sent (1), received (2) or all (3). */
        public static boolean coversSide(MessageRef ref) {
            Integer setting = AppPreferences.getInstance().urlPrerender.get();
            return setting != null && (setting == 3 || setting == (ref.received ? 2 : 1));
        }

        /**
         * Starts reading the preview of ref.url when the "link previews" setting covers the side
         * of ref's message, so a page is never opened against the setting.
         */
        public static synchronized void requestPreview(MessageRef ref) {
            if (!coversSide(ref) || !requested.add(ref.url)) {
                return;
            }
            MessageRef request = MessageRef.create();
            request.url = ref.url;
            request.convoId = ref.convoId;
            request.msgId = ref.msgId;
            request.kind = ref.kind;
            request.part = (loaded, preview) -> {
                if (preview != null) {
                    synchronized (TimestampBuilder.class) {
                        previews.put(loaded.url, preview);
                    }
                }
            };
            loader.load(request);
        }

        @Override
        public int getColor() {
            return style == null ? 0 : style.colorHolder.accentColor;
        }

        @Override
        public SpanApplier build() {
            final int color = getColor();
            final PrerenderSpanBuilder prerender = new PrerenderSpanBuilder(context.getApplicationContext());
            return new SpanApplier() {
                @Override
                public CharSequence decorate(CharSequence text, Object arg) {
                    if (!(arg instanceof MessageRef) || text == null || !coversSide((MessageRef) arg)) {
                        return text;
                    }
                    MessageRef ref = (MessageRef) arg;
                    Matcher matcher = Patterns.WEB_URL.matcher(text);
                    if (!matcher.find()) {
                        return text;
                    }
                    String url = matcher.group();
                    if (!url.regionMatches(true, 0, "http://", 0, 7) && !url.regionMatches(true, 0, "https://", 0, 8)) {
                        url = "http://" + url;
                    }
                    ref.url = url;
                    LinkPreview preview = getPreview(url);
                    if (preview == null) {
                        // shown from the next time the bubble is bound
                        requestPreview(ref);
                        return text;
                    }
                    return prerender.buildSpannedText(text, preview, color, ref.kind);
                }
            };
        }
    }

    /** @-mentions of people in the text, such as "@Anna", in bold. */
    public static class MentionBuilder extends SpanBuilderFactory {
        public static final Pattern MENTION = Pattern.compile("(?<![\\w@])@[\\p{L}\\p{N}_.]*[\\p{L}\\p{N}_]");

        @Override
        public int getColor() {
            return 0;
        }

        @Override
        public SpanApplier build() {
            return new SpanApplier() {
                @Override
                public CharSequence decorate(CharSequence text, Object arg) {
                    if (text == null) {
                        return null;
                    }
                    Matcher matcher = MENTION.matcher(text);
                    EditableSnapshot out = null;
                    while (matcher.find()) {
                        if (out == null) {
                            out = toBuilder(text);
                        }
                        out.setSpan(new StyleSpan(Typeface.BOLD), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    return out == null ? text : out;
                }
            };
        }
    }

    /**
     * Text set between asterisks or underscores, as people type to stress words: "*so*" bold and
     * "_so_" italic. The marks stay, so the text reads as typed.
     */
    public static class LinkBuilder extends SpanBuilderFactory {
        public static final Pattern STRESS = Pattern.compile("(?<!\\w)([*_])(?=\\S)(.+?)(?<=\\S)\\1(?!\\w)");

        @Override
        public int getColor() {
            return 0;
        }

        @Override
        public SpanApplier build() {
            return new SpanApplier() {
                @Override
                public CharSequence decorate(CharSequence text, Object arg) {
                    if (text == null) {
                        return null;
                    }
                    Matcher matcher = STRESS.matcher(text);
                    EditableSnapshot out = null;
                    while (matcher.find()) {
                        if (out == null) {
                            out = toBuilder(text);
                        }
                        int kind = "*".equals(matcher.group(1)) ? Typeface.BOLD : Typeface.ITALIC;
                        out.setSpan(new StyleSpan(kind), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    return out == null ? text : out;
                }
            };
        }
    }

    /** The sender's name (the argument) on a line under the text of a group message. */
    public static class EmojiBuilder extends SpanBuilderFactory {
        @Override
        public SpanApplier build() {
            return new SuffixApplier(null, "\n", getColor(), true);
        }
    }

    /** "Sending slowly" under the text of a message whose sending is being retried. */
    public static class ContactBuilder extends SpanBuilderFactory {
        @Override
        public SpanApplier build() {
            return new SuffixApplier(context.getString(R.string.bubble_status_sending_slowly), "\n", getColor(), false);
        }
    }

    /** The time (the argument) under the text of a message whose delivery is shown. */
    public static class QuoteBuilder extends SpanBuilderFactory {
        @Override
        public SpanApplier build() {
            return new SuffixApplier(null, "\n", getColor(), false);
        }
    }

    /**
     * A part of the status line, which is drawn under the bubble, on the window: its colours are
     * the window's, its secondary text colour by default.
     */
    public abstract static class StatusLineBuilder extends SpanBuilderFactory {
        /** The colours of text drawn on the window. */
        public static ColorItem window() {
            return ColorItem.fromColor(ThemeManager.getInstance().getScreenBackground());
        }

        @Override
        public int getColor() {
            return window().secondaryColor;
        }
    }

    /** The status line: "Sending slowly". */
    public static class PhoneBuilder extends StatusLineBuilder {
        @Override
        public SpanApplier build() {
            return new SuffixApplier(context.getString(R.string.bubble_status_sending_slowly), " \u00B7 ", getColor(), false);
        }
    }

    /** The status line: the time (the argument). */
    public static class MessageBuilder extends StatusLineBuilder {
        @Override
        public SpanApplier build() {
            return new SuffixApplier(null, " \u00B7 ", getColor(), false);
        }
    }

    /** The status line: the sender's name (the argument), in bold. */
    public static class StatusBuilder extends StatusLineBuilder {
        @Override
        public SpanApplier build() {
            return new SuffixApplier(null, " \u00B7 ", getColor(), true);
        }
    }

    /** The status line: why sending failed (the argument), in the text colour. */
    public static class SizeBuilder extends StatusLineBuilder {
        @Override
        public int getColor() {
            return window().textColor;
        }

        @Override
        public SpanApplier build() {
            return new SuffixApplier(null, " \u00B7 ", getColor(), false);
        }
    }
}
