/*
 * Builds the engine's input from a conversation whose items may already be ReplyContextElement or
 * any other object, then returns the engine's suggestions for it under the given options. Nothing
 * runs until call().
 */
package com.qualezo.lib;

import com.google.android.gms.predictondevice.ReplyContextElement;
import com.google.android.gms.predictondevice.SmartReplyResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Asks the engine for replies to a conversation. Messages given as plain text count as the other
 * person's, without a time.
 */
public final class SuggestRepliesTask implements Callable<SmartReplyResult> {
    public final SmartReplyEngineImpl engine;
    public final List<?> conversation;
    public final SuggestOptions options;

    public SuggestRepliesTask(SmartReplyEngineImpl engine, List<?> conversation, SuggestOptions options) {
        this.engine = engine;
        this.conversation = conversation;
        this.options = options;
    }

    @Override
    public SmartReplyResult call() {
        // The conversation's order is kept, and each item gives exactly one element.
        List<ReplyContextElement> messages = new ArrayList<>(conversation.size());
        for (Object message : conversation) {
            if (message instanceof ReplyContextElement) {
                messages.add((ReplyContextElement) message);
            } else {
                // Other items become their String.valueOf text, so a null item becomes "null",
                // with the fixed arguments 1 and 0L.
                messages.add(new ReplyContextElement(String.valueOf(message), 1, 0L));
            }
        }
        return engine.suggestReplies(messages, options);
    }
}
