package com.qualezo.lib;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Addresses of the servers and pages the app talks to: licence, crash and error reports, ad
 * provider set-up, gif search, privacy policy, change log and download pages, and the support
 * mail address.
 *
 * <p>Every address is built on one base URL taken from the system property
 * {@value #SERVER_PROPERTY}; without it the base is this machine, {@value #DEFAULT_SERVER}, so
 * every server the app calls is reached locally. The gif server can be moved on its own with
 * {@value #GIF_SERVER_PROPERTY}.
 */
public final class AppInfo {
    public static final String SERVER_PROPERTY = "qualezo.server";
    public static final String GIF_SERVER_PROPERTY = "qualezo.gif.server";
    public static final String SUPPORT_MAIL_PROPERTY = "qualezo.support.mail";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8080";

    /** The support mail address, where translation offers and support mails go. */
    public static final String instance = System.getProperty(SUPPORT_MAIL_PROPERTY, "support@localhost");

    private AppInfo() {
    }

    /** The server base URL, without a trailing slash. */
    public static String getServer() {
        String server = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER).trim();
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server.isEmpty() ? DEFAULT_SERVER : server;
    }

    /** The app's download page, shared when the user recommends the app. */
    public static String get() {
        return getServer() + "/download";
    }

    /** The page where an emoji plugin can be had. */
    public static String getAddress() {
        return getServer() + "/download/plugins";
    }

    /** The download page of the emoji plugin provider's packs. */
    public static String getDownloadAddress() {
        return getServer() + "/download/emoji";
    }

    public static String getLicenseUrl() {
        return getServer() + "/v1/license";
    }

    public static String getCrashReportUrl() {
        return getServer() + "/v1/crash";
    }

    /** Where a failing ad provider set-up is reported. */
    public static String getErrorReportUrl() {
        return getServer() + "/v1/providers/error";
    }

    /** The ad provider set-up; a test request asks for the test set-up. */
    public static String getProvidersUrl(boolean testRequest) {
        return getServer() + "/v1/providers" + (testRequest ? "?test=1" : "");
    }

    /** Where the stored report named {@code name} is put. */
    public static String getReportUrl(String name) {
        return getServer() + "/v1/reports/" + encode(name);
    }

    public static String getGifServerUrl() {
        String gifServer = System.getProperty(GIF_SERVER_PROPERTY);
        return gifServer == null || gifServer.trim().isEmpty() ? getServer() + "/gif" : gifServer.trim();
    }

    public static String getPrivacyPolicyUrl() {
        return getServer() + "/privacy";
    }

    /**
     * The change log page for this version and installer, with the theme's colours (as RRGGBB) so
     * the page can match the current colour scheme.
     */
    public static String buildChangeLogUrl(String versionName, String installer, int background, int textColor,
                                           int primaryColor, int iconColor) {
        return Uri.parse(getServer() + "/changelog").buildUpon()
                .appendQueryParameter("version", versionName == null ? "" : versionName)
                .appendQueryParameter("installer", installer == null ? "" : installer)
                .appendQueryParameter("bg", rgb(background))
                .appendQueryParameter("text", rgb(textColor))
                .appendQueryParameter("primary", rgb(primaryColor))
                .appendQueryParameter("icon", rgb(iconColor))
                .build().toString();
    }

    static String rgb(int color) {
        return String.format("%06x", color & 0xffffff);
    }

    static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
