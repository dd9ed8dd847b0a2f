/*
 * Checks the app's logging helpers against Robolectric's captured log: the tag, level and text
 * each call produces, including an exception's stack trace and a format given too few arguments,
 * and Logger2's round trip of styled text through bytes. Each logging test reads only the newest
 * captured entry.
 */
package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Log;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Logger2Test {

    @Before
    public void setUp() {
        // Clearing means a call that logs nothing makes last() fail on an empty list instead of
        // returning an entry left by an earlier test.
        ShadowLog.clear();
    }

    private static ShadowLog.LogItem last() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        return logs.get(logs.size() - 1);
    }

    @Test
    public void exceptionArgumentIsLoggedWithItsStackTrace() {
        // The exception is the last argument; the expected text is the formatted message, a line
        // break, then the stack trace, whose first line is the exception's class and message;
        // log() writes at INFO.
        Logger2.log("Txtr:mms", "%s: error calling startUsingNetworkFeature%s", "conn", new IllegalStateException("boom"));

        ShadowLog.LogItem item = last();
        assertEquals("Txtr:mms", item.tag);
        assertEquals(Log.INFO, item.type);
        assertTrue(item.msg, item.msg.startsWith("conn: error calling startUsingNetworkFeature\njava.lang.IllegalStateException: boom"));
    }

    @Test
    public void formatWithTooFewArgumentsStillLogs() {
        // BitmapUtils passes two arguments to a format with three placeholders.
        Logger3.error("Txtr:bmf", "%s: out of memory decoding file %s with options %s", "a.png", "opts");

        ShadowLog.LogItem item = last();
        assertEquals(Log.ERROR, item.type);
        // When the arguments do not fill the pattern, the pattern is logged unformatted, with each
        // argument appended after a space.
        assertEquals("%s: out of memory decoding file %s with options %s a.png opts", item.msg);
    }

    @Test
    public void levelsFollowTheMethodName() {
        Logger2.debug("Txtr:sms", "%s: onCreate()", "svc");
        assertEquals(Log.DEBUG, last().type);
        assertEquals("svc: onCreate()", last().msg);
        // The Long 3L fills %d, giving segment 3.
        Logger2.warn("Txtr:sms", "segment %d", 3L);
        assertEquals(Log.WARN, last().type);
        assertEquals("segment 3", last().msg);
    }
    @Test
    public void savedDraftTextKeepsItsStyleSpans() {
        SpannableString draft = new SpannableString("hello world");
        draft.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The draft goes to bytes and back; the checks below require the text, one bold StyleSpan
        // and its end offset 5 to survive.
        Spannable restored = Logger2.fromBytes(Logger2.toBytes(draft));

        assertEquals("hello world", restored.toString());
        StyleSpan[] spans = restored.getSpans(0, restored.length(), StyleSpan.class);
        assertEquals(1, spans.length);
        assertEquals(Typeface.BOLD, spans[0].getStyle());
        assertEquals(5, restored.getSpanEnd(spans[0]));
    }

    @Test(expected = IllegalArgumentException.class)
    public void bytesOfUnknownKindAreRejected() {
        Logger2.fromBytes(new byte[] {9, 1, 2});
    }
}
