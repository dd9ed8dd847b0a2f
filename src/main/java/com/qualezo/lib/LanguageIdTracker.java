package com.qualezo.lib;

import com.google.firebase.ml.naturallanguage.languageid.internal.LanguageIdentificationJni;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Identifies the language of texts with the on-device identifier, in the background. */
public final class LanguageIdTracker {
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
                float threshold = options.confidenceThreshold != null ? options.confidenceThreshold : 0.5f;
                String head = text.substring(0, Math.min(text.length(), 200));
                result.setResult(jni.nativeIdentifyLanguage(jni.d, head.getBytes(StandardCharsets.UTF_8), threshold));
            } catch (RuntimeException e) {
                result.setException(e);
            }
        });
        return result;
    }
}
