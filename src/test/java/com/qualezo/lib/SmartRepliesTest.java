/*
 * Builds SmartReplies from predictor results and checks what it keeps: the status, the suggestions
 * in the order given, a read-only list and a toString summary. A result with status 0 keeps its
 * replies. Status 1, or a null reply array, gives an empty list and status 200.
 */
package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.android.gms.predictondevice.SmartReply;
import com.google.android.gms.predictondevice.SmartReplyResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Smart reply suggestions: what a predictor result turns into. */
@RunWith(RobolectricTestRunner.class)
public class SmartRepliesTest {

    @Test
    public void successfulResultKeepsRepliesInOrderAndDescribesThem() {
        SmartReplies replies = new SmartReplies(new SmartReplyResult(0,
                new SmartReply[]{new SmartReply("Sure", 0.75f), new SmartReply("No", 0.5f)}));

        assertEquals(0, replies.status);
        assertEquals(2, replies.suggestions.size());
        assertEquals("Sure", replies.suggestions.get(0).getText());
        // Each suggestion prints as its text followed by its score in parentheses, in list order.
        assertEquals("SmartReplies{suggestions=[Sure (0.75), No (0.5)]}", replies.toString());
        try {
            replies.suggestions.clear();
            fail("suggestions must be read-only");
        } catch (UnsupportedOperationException expected) {
            // the list is unmodifiable
        }
    }

    @Test
    public void failedOrEmptyResultGivesNoSuggestionsAndStatus200() {
        // Status 1 drops the reply the result carries, so no suggestions come out even though one
        // was given.
        SmartReplies refused = new SmartReplies(new SmartReplyResult(1, new SmartReply[]{new SmartReply("Hi", 1f)}));
        SmartReplies none = new SmartReplies(new SmartReplyResult(0, null));

        assertTrue(refused.suggestions.isEmpty());
        assertEquals(200, refused.status);
        assertTrue(none.suggestions.isEmpty());
        assertEquals(200, none.status);
    }
}
