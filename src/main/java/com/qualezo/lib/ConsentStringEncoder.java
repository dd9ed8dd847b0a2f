package com.qualezo.lib;

import android.text.TextUtils;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Builds the IAB consent string (consent string format version 1) that ad SDKs read from the
 * "IABConsent_ConsentString" preference, for a user who gave consent: every standard purpose is
 * allowed and every vendor up to maxVendorId has consent (range encoding with default consent and
 * no exceptions). The consent's time and language come from the stored consent record.
 */
public class ConsentStringEncoder {
    /** Version of the global vendor list the consent was given against. */
    public int version;
    /** The consent record's time in milliseconds; 0 until setConsent reads one. */
    public long consentTimeMs;
    /** Two lower-case letters of the consent language. */
    public String language = "en";
    public int cmpId;
    public int cmpVersion = 1;
    public int consentScreen = 1;
    /** The five standard purposes, as the 24-bit field's leading bits. */
    public int purposesAllowed = 0xF80000;
    public int maxVendorId = 0xFFFF;

    /**
     * Reads the time ("timestamp") and language ("summary") of a stored consent record; unreadable
     * text leaves the defaults.
     */
    public void setConsent(String record) {
        if (TextUtils.isEmpty(record)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(record);
            consentTimeMs = json.optLong("timestamp", 0L);
            String lang = json.optString("summary", "");
            if (lang.length() >= 2 && Character.isLetter(lang.charAt(0)) && Character.isLetter(lang.charAt(1))) {
                language = lang.substring(0, 2).toLowerCase(Locale.US);
            }
        } catch (JSONException e) {
            // not a record: keep the defaults
        }
    }

    /** The consent as web-safe Base64 without padding. */
    public String getConsentString() {
        BitWriter bits = new BitWriter(192);
        long deciseconds = consentTimeMs / 100L;
        bits.write(1, 6);
        bits.write(deciseconds, 36);
        bits.write(deciseconds, 36);
        bits.write(cmpId, 12);
        bits.write(cmpVersion, 12);
        bits.write(consentScreen, 6);
        bits.write(language.charAt(0) - 'a', 6);
        bits.write(language.charAt(1) - 'a', 6);
        bits.write(version, 12);
        bits.write(purposesAllowed, 24);
        bits.write(maxVendorId, 16);
        // range encoding, default consent, no exceptions
        bits.write(1, 1);
        bits.write(1, 1);
        bits.write(0, 12);
        return Base64.encodeToString(bits.bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    /** Writes values most significant bit first into a zero-filled byte array. */
    static final class BitWriter {
        final byte[] bytes;
        int position;

        BitWriter(int bitCount) {
            bytes = new byte[(bitCount + 7) / 8];
        }

        void write(long value, int width) {
            for (int i = width - 1; i >= 0; i--) {
                if (((value >>> i) & 1L) != 0) {
                    bytes[position / 8] |= (byte) (0x80 >>> (position % 8));
                }
                position++;
            }
        }
    }
}
