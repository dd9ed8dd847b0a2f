package com.qualezo.lib;

/** Records a failed smart reply request as an unknown error. */
public final class SmartReplyFailureListener implements ContinuationFailureListener {
    public final SmartReplyClient client;

    public SmartReplyFailureListener(SmartReplyClient client) {
        this.client = client;
    }

    @Override
    public void onError(Exception exception) {
        SmartReplyClient.logErrorEvent(client.usageLogger, ErrorCode.UNKNOWN_ERROR);
    }
}
