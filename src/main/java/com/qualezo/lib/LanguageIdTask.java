/*
 * Callable that runs native language identification on at most the first 200 characters of a text
 * and reports the result, start time and error code to the tracker it was built with. call() reads
 * the tracker's confidence threshold, using 0.5 when it is unset, and gets a language string from
 * the native layer. It wraps that string in an identify response, records it with NO_ERROR and
 * returns the string. If a runtime exception occurs, call() records an empty response with
 * UNKNOWN_ERROR and rethrows.
 */
package com.qualezo.lib;

import android.os.SystemClock;

import com.google.firebase.ml.naturallanguage.languageid.internal.LanguageIdentificationJni;

import java.util.concurrent.Callable;

/** Identifies the language of a text and reports the outcome to the tracker. */
public final class LanguageIdTask implements Callable {
	public final LanguageIdTracker languageIdentifier;
	public final String text;
	public final boolean recordMetrics;

	public LanguageIdTask(final LanguageIdTracker languageIdentifier, String text, boolean recordMetrics) {

		this.languageIdentifier = languageIdentifier;
		this.text = text;
		this.recordMetrics = recordMetrics;
	}

	@Override
	public final Object call() {
		LanguageIdTracker languageIdentifier = this.languageIdentifier;
		String inputText = this.text;
		boolean recordMetrics = this.recordMetrics;
		final Float threshold =
				languageIdentifier.options.confidenceThreshold;
		long startTime = SystemClock.elapsedRealtime();
		try {
			LanguageIdentificationJni jni = languageIdentifier.jni;
			// Example: a 350-character text is cut to characters 0 through 199, and a 50-character
			// text is passed whole.
			String truncatedText = inputText.substring(0, Math.min(inputText.length(), 200));
			float threshold1 = threshold != null ? threshold.floatValue() : 0.5f;
			String result = jni.nativeIdentifyLanguage(jni.d, truncatedText.getBytes(Charsets.TEXT_ENCODING), threshold1);
			LanguageIdProto.IdentifyResponse response;
			// When the native call gives null, the recorded response is the empty default instance
			// and call() returns null.
			if (result == null) {
				response =
						LanguageIdProto.IdentifyResponse.getDefaultInstance();
			} else {
				LiteMessage.Builder builder = LanguageIdProto.IdentifyResponse.DEFAULT_INSTANCE.createBuilder();
				LanguageIdProto.LanguageResult.ResultBuilder messageBuilder = LanguageIdProto.LanguageResult.DEFAULT_INSTANCE.createBuilder();
				messageBuilder.copyOnWrite();
				LanguageIdProto.LanguageResult.setLanguage(messageBuilder.instance, result);
				builder.copyOnWrite();
				LanguageIdProto.IdentifyResponse.addResult((LanguageIdProto.IdentifyResponse) builder.instance,
						messageBuilder);
				response = (LanguageIdProto.IdentifyResponse) builder.build();
			}
			languageIdentifier.recordResult(startTime, recordMetrics, null, response, ErrorCode.NO_ERROR);
			return result;
		} catch (RuntimeException e) {
			languageIdentifier.recordResult(startTime, recordMetrics, null, LanguageIdProto.IdentifyResponse.getDefaultInstance(), ErrorCode.UNKNOWN_ERROR);
			throw e;
		}
	}
}
