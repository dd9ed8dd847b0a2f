// Stands in for com.google.firebase.ml.naturallanguage.languageid.internal.LanguageIdentificationJni
// of Firebase ML language id, which is not served; its native model can't be had either, so this
// stand-in answers "undetermined" for every text.
package com.google.firebase.ml.naturallanguage.languageid.internal;

/** Java side of the native language identifier. */
public class LanguageIdentificationJni {
    /** The code for a text whose language is not known. */
    public static final String UNDETERMINED_LANGUAGE = "und";

    /** Handle of the loaded native model; 0 while none is loaded. */
    public long d;

    /** Loads the model; without the native library this keeps the handle at 0 and returns false. */
    public boolean load() {
        d = 0L;
        return false;
    }

    /** Releases the model. */
    public void release() {
        d = 0L;
    }

    /**
     * Identifies the language of UTF-8 text.
     *
     * @return a BCP-47 code, or {@link #UNDETERMINED_LANGUAGE} when no language reaches the threshold
     */
    public String nativeIdentifyLanguage(long handle, byte[] utf8Text, float threshold) {
        return UNDETERMINED_LANGUAGE;
    }
}
