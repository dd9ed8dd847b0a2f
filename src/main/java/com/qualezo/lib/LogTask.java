package com.qualezo.lib;

/**
 * Completes an event with the logger's app details and the system locales, and logs it; run on
 * the logger's background executor.
 */
public final class LogTask implements Runnable {
    public final MlNaturalLanguageLogger logger;
    public final StatsEvent.Builder builder;
    public final EventKind eventKind;

    public LogTask(MlNaturalLanguageLogger logger, StatsEvent.Builder builder, EventKind eventKind) {
        this.logger = logger;
        this.builder = builder;
        this.eventKind = eventKind;
    }

    @Override
    public void run() {
        builder.kind = eventKind;
        builder.appId = logger.appId;
        builder.packageName = logger.packageName;
        builder.appVersion = logger.userAgent;
        // The version lookup runs in the background; until it ends the event goes without it.
        builder.libraryVersion = logger.modelLoader.isSuccessful() ? logger.modelLoader.getResult() : null;
        builder.languages = MlNaturalLanguageLogger.getSupportedLocales();
        MlNaturalLanguageLogger.LOG.info(MlNaturalLanguageLogger.LOG.tag, builder.build().toString());
    }
}
