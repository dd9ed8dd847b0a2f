/*
 * Runnable that calls a() on the given rewarded-video completion request handler, so the call can
 * be posted to run later.
 */
package com.qualezo.lib;

import com.mopub.mobileads.RewardedVideoCompletionRequestHandler;

public class CompletionRunnable implements Runnable {
    
    public final RewardedVideoCompletionRequestHandler mHandler;
    
    public CompletionRunnable(final RewardedVideoCompletionRequestHandler handler) {
        mHandler = handler;
    }
    
    @Override
    public void run() {
        mHandler.a();
    }

}
