/*
 * Gives each thread its own EventBus.PostingThreadState, created on first use.
 */
package com.qualezo.lib;

public class PostingThreadLocal extends ThreadLocal {
    public PostingThreadLocal(EventBus eventBus) {
    }

    @Override
    public Object initialValue() {
        return new EventBus.PostingThreadState();
    }
}
