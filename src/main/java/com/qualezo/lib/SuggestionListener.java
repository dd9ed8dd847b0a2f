package com.qualezo.lib;

/**
 * Lets the message list ask the conversation's undo-send controller about a message waiting out its
 * send delay: while one waits, the list keeps its newest row in view.
 */
public class SuggestionListener {
    public final SuggestionController controller;

    public SuggestionListener(SuggestionController controller) {
        this.controller = controller;
    }

    /** Whether a sent message is still waiting out its delay. */
    public boolean isMessageWaiting() {
        return controller.isSendPending();
    }
}
