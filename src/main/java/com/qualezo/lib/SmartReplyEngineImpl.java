package com.qualezo.lib;

import com.google.android.gms.predictondevice.ReplyContextElement;
import com.google.android.gms.predictondevice.SmartReplyResult;

import java.util.List;

/**
 * The engine over the on-device predictor. Its work runs on {@code taskRunner}; the clients that
 * use it register with {@code modelRegistry}, which frees the model when the last one closes.
 */
public final class SmartReplyEngineImpl implements SmartReplyEngine {
    public final OnDeviceModel predictor;
    public final ModelRegistry modelRegistry;
    public final ModelTaskQueue taskRunner;

    public SmartReplyEngineImpl(OnDeviceModel predictor, ModelRegistry modelRegistry, ModelTaskQueue taskRunner) {
        this.predictor = predictor;
        this.modelRegistry = modelRegistry;
        this.taskRunner = taskRunner;
    }

    @Override
    public SmartReplyResult suggestReplies(List<ReplyContextElement> conversation, SuggestOptions options) {
        return predictor.suggestReplies(conversation, options);
    }
}
