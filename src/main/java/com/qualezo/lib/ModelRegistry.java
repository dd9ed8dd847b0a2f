package com.qualezo.lib;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the open users of each on-device model. A model is loaded by the first task that needs
 * it and unloaded, on its task queue, once its last user is gone.
 */
public final class ModelRegistry {
    private final Map<OnDeviceModel, Integer> users = new HashMap<>();

    public synchronized void register(SmartReplyEngineImpl engine) {
        Integer count = users.get(engine.predictor);
        users.put(engine.predictor, count == null ? 1 : count + 1);
    }

    /** @throws IllegalStateException when the engine was not registered */
    public synchronized void unregister(SmartReplyEngineImpl engine) {
        Integer count = users.get(engine.predictor);
        if (count == null) {
            throw new IllegalStateException("Model was not registered");
        }
        if (count > 1) {
            users.put(engine.predictor, count - 1);
            return;
        }
        users.remove(engine.predictor);
        engine.taskRunner.submit(engine, () -> {
            engine.predictor.unloadModel();
            return null;
        }, false);
    }

    public synchronized int userCount(OnDeviceModel model) {
        Integer count = users.get(model);
        return count == null ? 0 : count;
    }
}
