package com.qualezo.lib;

/** Makes the usage record of a blacklist update, with the status the predictor returned. */
public final class BlacklistUpdateEvent implements Provider<MlEvent.Builder> {
    public final int status;

    public BlacklistUpdateEvent(int status) {
        this.status = status;
    }

    @Override
    public MlEvent.Builder get() {
        return SmartReplyPredictor.createStatusEvent(status);
    }
}
