/*
 * Checks LanguageIdTracker against a RecordingJni used in place of the native identifier. A long
 * text must be cut to its first 200 characters and sent with the default threshold. An exception
 * thrown by the identifier must become the failure of the AsyncResult.
 */
package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.firebase.ml.naturallanguage.languageid.internal.LanguageIdentificationJni;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/** Language id of smart replies: what reaches the identifier and what comes back. */
@RunWith(RobolectricTestRunner.class)
public class LanguageIdTest {

    /** Records what the identifier is given and answers with a fixed language or a failure. */
    private static final class RecordingJni extends LanguageIdentificationJni {
        /**
         * When set, every identify call throws it; otherwise text and threshold hold the last
         * call's input.
         */
        final RuntimeException failure;
        String text;
        float threshold;

        RecordingJni(RuntimeException failure) {
            this.failure = failure;
        }

        @Override
        public String nativeIdentifyLanguage(long handle, byte[] utf8Text, float threshold) {
            if (failure != null) {
                throw failure;
            }
            // Decodes the UTF-8 bytes back to a String, so the test compares characters rather
            // than bytes.
            this.text = new String(utf8Text, StandardCharsets.UTF_8);
            this.threshold = threshold;
            return "en";
        }
    }

    /**
     * Polls up to 500 times, 10 ms apart (about 5 seconds), because identification completes
     * asynchronously.
     */
    private static <T> AsyncResult<T> await(AsyncResult<T> result) throws InterruptedException {
        for (int i = 0; i < 500 && !result.isComplete(); i++) {
            Thread.sleep(10);
        }
        assertTrue("identification did not finish", result.isComplete());
        return result;
    }

    @Test
    public void onlyTheFirst200CharactersReachTheIdentifierWithTheDefaultThreshold() throws Exception {
        RecordingJni jni = new RecordingJni(null);
        LanguageIdTracker tracker = new LanguageIdTracker(new LanguageIdTracker.Options(null), jni);
        StringBuilder text = new StringBuilder();
        // 30 copies of the 12-character "héllo wörld " make 360 characters; é and ö take two UTF-8
        // bytes each, so the 200-character cut is checked as characters.
        for (int i = 0; i < 30; i++) {
            text.append("héllo wörld ");
        }

        AsyncResult<String> result = await(tracker.identifyLanguage(text.toString()));

        assertEquals("en", result.getResult());
        assertEquals(text.substring(0, 200), jni.text);
        // Options(null) leaves the threshold at its default, 0.5.
        assertEquals(0.5f, jni.threshold, 0f);
    }

    @Test
    public void identifierFailureFailsTheResult() throws Exception {
        IllegalStateException failure = new IllegalStateException("model broken");
        LanguageIdTracker tracker = new LanguageIdTracker(new LanguageIdTracker.Options(0.8f), new RecordingJni(failure));

        AsyncResult<String> result = await(tracker.identifyLanguage("Are you coming?"));

        // assertSame shows that the identifier's exception is passed through unwrapped.
        assertSame(failure, result.getException());
    }
}
