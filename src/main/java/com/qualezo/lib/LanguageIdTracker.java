package com.qualezo.lib;

import android.os.SystemClock;
import android.util.Log;

import com.google.firebase.ml.naturallanguage.languageid.internal.LanguageIdentificationJni;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Identifies the language of texts with the on-device identifier, in the background. */
public final class LanguageIdTracker {
    private static final String USAGE_TAG = "MlUsageLogger";

    /** How sure the identifier must be before it names a language. */
    public static final class Options {
        /** Null for the identifier's own threshold (0.5). */
        public final Float confidenceThreshold;

        public Options(Float confidenceThreshold) {
            this.confidenceThreshold = confidenceThreshold;
        }
    }

    /** Makes trackers, one per set of options. */
    public static final class Factory {
        public LanguageIdTracker create(Options options) {
            return new LanguageIdTracker(options, new LanguageIdentificationJni());
        }
    }

    public final Options options;
    public final LanguageIdentificationJni jni;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactoryNamed("LanguageId"));

    public LanguageIdTracker(Options options, LanguageIdentificationJni jni) {
        this.options = options;
        this.jni = jni;
    }

    /**
     * Writes the usage record of one identification (time taken since {@code startTime}, from
     * {@link SystemClock#elapsedRealtime()}, what was found and how it ended) to the debug log, as
     * {@link UsageLogger} does for smart replies: the app sends usage records nowhere. Nothing is
     * recorded when {@code recordMetrics} is false.
     *
     * @param possibleLanguages every language considered, or null when only the best was asked for
     * @param response the language found; empty when none was sure enough or the call failed
     */
    public void recordResult(long startTime, boolean recordMetrics, LanguageIdProto.IdentifyResponse possibleLanguages,
                             LanguageIdProto.IdentifyResponse response, ErrorCode errorCode) {
        if (recordMetrics && Log.isLoggable(USAGE_TAG, Log.DEBUG)) {
            Log.d(USAGE_TAG, "LANGUAGE_ID: durationMs=" + (SystemClock.elapsedRealtime() - startTime) + ", error=" + errorCode
                    + ", possibleLanguages=" + possibleLanguages + ", response=" + response);
        }
    }

    /**
     * Identifies the language of the first 200 characters of the text.
     *
     * @return a task giving a BCP-47 code, "und" when no language is sure enough
     */
    public AsyncResult<String> identifyLanguage(String text) {
        Continuation<String> result = new Continuation<>();
        executor.execute(() -> {
            try {
                if (jni.d == 0L) {
                    jni.load();
                }
                result.setResult((String) new LanguageIdTask(this, text, true).call());
            } catch (RuntimeException e) {
                result.setException(e);
            }
        });
        return result;
    }
}
