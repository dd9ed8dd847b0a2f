package com.qualezo.lib;

import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.TextUtils;

/**
 * The carrier's MMS configuration as the platform gives it (SmsManager carrier config values):
 * user agent, UA profile and extra HTTP headers. Values the platform does not give fall back on
 * the usual defaults.
 */
public class MmsSettings {
    public static final String DEFAULT_USER_AGENT = "Android-Mms/2.0";
    public static final String DEFAULT_UA_PROF_TAG_NAME = "x-wap-profile";
    public static final String DEFAULT_LINE1_PLACEHOLDER = "##LINE1##";

    public static MmsSettings instance;

    public final Bundle config;

    public MmsSettings(Bundle config) {
        this.config = config == null ? new Bundle() : config;
    }

    /** The settings of the default SMS subscription, read once. */
    public static synchronized MmsSettings getInstance() {
        if (instance == null) {
            Bundle values = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    values = SmsManager.getDefault().getCarrierConfigValues();
                } catch (RuntimeException e) {
                    Logger2.log("Txtr:mms", "can't read carrier MMS config: %s", e);
                }
            }
            instance = new MmsSettings(values);
        }
        return instance;
    }

    private String get(String key, String fallback) {
        String value = config.getString(key);
        return TextUtils.isEmpty(value) ? fallback : value;
    }

    public String getUserAgent() {
        return get(SmsManager.MMS_CONFIG_USER_AGENT, DEFAULT_USER_AGENT);
    }

    /** @return the UA profile URL, or null when the carrier gives none */
    public String getUaProfUrl() {
        return get(SmsManager.MMS_CONFIG_UA_PROF_URL, null);
    }

    public String getUaProfTagName() {
        return get(SmsManager.MMS_CONFIG_UA_PROF_TAG_NAME, DEFAULT_UA_PROF_TAG_NAME);
    }

    /** @return extra HTTP headers as "name:value|name:value", or null */
    public String getHttpParams() {
        return get(SmsManager.MMS_CONFIG_HTTP_PARAMS, null);
    }

    /** @return the text in the HTTP parameters that stands for the own phone number */
    public String getLine1Placeholder() {
        return DEFAULT_LINE1_PLACEHOLDER;
    }
}
