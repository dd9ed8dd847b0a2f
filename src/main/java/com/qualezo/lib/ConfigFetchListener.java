package com.qualezo.lib;

/** Once new settings are active, hands the predictor its new blacklists. */
public final class ConfigFetchListener implements ContinuationSuccessListener {
    public final SmartReplyPredictor predictor;

    public ConfigFetchListener(SmartReplyPredictor predictor) {
        this.predictor = predictor;
    }

    @Override
    public void onSuccess(Object activated) {
        if (Boolean.TRUE.equals(activated)) {
            predictor.applyBlacklists();
        }
    }
}
