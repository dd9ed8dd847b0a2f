package com.qualezo.lib;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;

import java.util.List;

/**
 * The links found in a message text (web and e-mail addresses, phone numbers) and how they are
 * put back into the text as it is finally shown, after builders may have added to it.
 */
public final class SpanReplacer {

    /** One link: where it was found, what it says and where it leads. */
    public static class Link {
        public final int start;
        public final int end;
        public final String text;
        public final String url;

        public Link(int start, int end, String text, String url) {
            this.start = start;
            this.end = end;
            this.text = text;
            this.url = url;
        }

        /** Web addresses can be shown with a preview of their page. */
        public boolean isWeb() {
            return url.startsWith("http://") || url.startsWith("https://");
        }

        @Override
        public String toString() {
            return "Link[" + start + "," + end + "," + url + "]";
        }
    }

    private SpanReplacer() {
    }

    /** The first web link, or null when there is none (or no list). */
    public static Link findFirst(List<Link> links) {
        if (links != null) {
            for (Link link : links) {
                if (link.isWeb()) {
                    return link;
                }
            }
        }
        return null;
    }

    /**
     * Sets a {@link URLSpan} over each link in {@code text}. A link is looked for where it was
     * found and otherwise at its next occurrence, since builders may have added text; links that
     * are gone or already carry a URLSpan are left out. Returns the text itself when there is no
     * link to set.
     */
    public static CharSequence replace(CharSequence text, List<Link> links) {
        if (text == null || links == null || links.isEmpty()) {
            return text;
        }
        Spannable result = null;
        int from = 0;
        for (Link link : links) {
            int start = link.start;
            if (start < from || link.end > text.length()
                    || !TextUtils.equals(text.subSequence(start, link.end), link.text)) {
                start = TextUtils.indexOf(text, link.text, from);
            }
            if (start < 0) {
                continue;
            }
            int end = start + link.text.length();
            from = end;
            if (result == null) {
                result = text instanceof Spannable ? (Spannable) text : new SpannableString(text);
            }
            if (result.getSpans(start, end, URLSpan.class).length == 0) {
                result.setSpan(new URLSpan(link.url), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return result == null ? text : result;
    }
}
