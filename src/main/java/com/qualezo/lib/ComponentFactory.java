package com.qualezo.lib;

import android.content.Context;

public final class ComponentFactory implements InstanceFactory {
    public static final InstanceFactory INSTANCE = new ComponentFactory();

    @Override
    public final Object create(DependencyContainer componentContainer) {
        MlAppContext c = new MlAppContext(componentContainer.get(Context.class));
        // Builds the smart reply client over the on-device predictor, whose model runs on the
        // container's task queue and is freed through its registry.
        SmartReplyPredictor predictor = new SmartReplyPredictor(c.applicationContext, new ConfigProvider(c.applicationContext), UsageLogger.getInstance(c));
        return new SmartReplyClient(c, new SmartReplyEngineImpl(predictor, componentContainer.get(ModelRegistry.class), componentContainer.get(ModelTaskQueue.class)), componentContainer.get(LanguageIdTracker.Factory.class).create(new LanguageIdTracker.Options(null)));
    }
}
