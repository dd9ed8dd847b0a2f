/*
 * Talks to two configured endpoints over HttpURLConnection: it downloads the ad providers
 * configuration as XML and posts error reports about it. Both requests carry the header set from
 * buildRequestHeaders, which describes the device, install age, tracking settings, current
 * providers and ad position. applyHeaders copies only the non-empty values onto the connection.
 * fetchProviderXml returns the body text or null, while sendErrorReport reads and discards the
 * reply.
 */
package com.qualezo.lib;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.qualezo.lib.ui.main.App;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ProvidersConfigFetcher extends ContextualBase {
    /**
     * Only the number of providers and, when there is just one, its name go into
     * X-Current-Provider.
     */
    public List<AdLayout2> providers;

    public ProvidersConfigFetcher(Context context, List<AdLayout2> providers) {
        super(context);
        this.providers = providers;
    }

    /**
     * IOExceptions raised after the connection opens are swallowed, so a failed report is silent.
     * Once opened, the connection is disconnected in every case.
     */
    public void sendErrorReport(String response, Exception error) throws IOException {
        String url = AppInfo.getErrorReportUrl();
        Map<String, String> headers = this.buildRequestHeaders(false);
        HttpURLConnection connection = (HttpURLConnection) (new URL(url)).openConnection();

        try {
            connection.setConnectTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setInstanceFollowRedirects(true);
            this.applyHeaders(connection, headers);
            connection.connect();
            PrintWriter e = null;

            try {
                e = new PrintWriter(connection.getOutputStream(), true);
                // The body is plain text: the error message, then its stack trace, then the config
                // text that failed.
                e.println("Error: " + error.getMessage());
                e.print("Stacktrace: ");
                error.printStackTrace(e);
                e.println();
                e.println("Config: " + response);
                e.flush();
                // Reading the response makes sure the request completes before the connection is
                // disconnected.
                StreamUtil.readBytes(connection.getInputStream());
            } finally {
                CommonUtils2.closeQuietly(e);
            }
        } catch (IOException e1) {
            ;
        } finally {
            connection.disconnect();
        }

    }

    /**
     * Returns the body as UTF-8 text only for code 200 with an XML content type. A 204, another
     * content type or any other code gives null, with a log line for the last two. IOExceptions
     * propagate, but disconnect still runs.
     */
    public String fetchProviderXml(boolean testRequest) throws IOException {
        String url = AppInfo.getProvidersUrl(testRequest);
        Map<String, String> headers = this.buildRequestHeaders(testRequest);
        HttpURLConnection connection = (HttpURLConnection) (new URL(url)).openConnection();

        String body = null;
        try {
            connection.setConnectTimeout(15000);
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.setDoOutput(false);
            connection.setInstanceFollowRedirects(true);
            this.applyHeaders(connection, headers);
            connection.connect();
            int code = connection.getResponseCode();

            if (code == 200 || code == 204) {
                if (code != 204) {
                    String contentType = connection.getContentType();
                    if (contentType != null && (contentType.contains("text/xml") || contentType.contains("application/xml"))) {
                        byte[] requestCreationTime = StreamUtil.readBytes(ConnectionCloser.getInputStream(connection));
                        body = new String(requestCreationTime, "UTF-8");
                    } else {
                        Logger3.d("Txtr:ads", "/providers returned non-xml page");
                    }
                }
            } else {
                Logger3.d("Txtr:ads", "/providers returned error code %d", code);
            }
        } finally {
            connection.disconnect();
        }

        return body;
    }

    /**
     * Unless isForceRefresh is set, the providers list shrinks to config alone when loadCountPref
     * is enabled or when rateLimitPref lies more than 86400000 ms ahead. For example, a time 30
     * hours ahead gives 108000000, so only config is requested. An unset preference counts as 0
     * and keeps the full list.
     */
    public final Map<String, String> buildRequestHeaders(boolean isForceRefresh) {
        boolean noMarket = AdTracker.getInstance().limitTracking;
        String providers = "config,multiple,moPubBanner,moPubNative,inmobiChatListOnList,inmobiBanner,amazonAds,flurryNative,smaatoBanner,smaatoNative";
        if (!isForceRefresh) {
            if (!AppPreferences.getInstance().loadCountPref.isEnabled()) {
                AppConfig rateLimitPref = AppPreferences.getInstance().rateLimitPref;
                if ((rateLimitPref.isUnset() ? 0L : rateLimitPref.getTime() - System.currentTimeMillis()) > 86400000L) {
                    providers = "config";
                }
            } else {
                providers = "config";
            }
        }

        String hema = null;
        // Hashes are built only when limited tracking is off and a Google-type account exists. The
        // first account's name is hashed in lower and upper case with the sha1, md5 and sha256
        // helpers, its part after '@' with sha1, and the result is URL-encoded.
        if (!noMarket) {
            String androidId;
            Account[] accounts = AccountManager.get(this.context).getAccountsByType("com.google");
            if (accounts.length != 0) {
                androidId = accounts[0].name;
            } else {
                androidId = null;
            }

            if (androidId != null) {
                String[] potentialEmails = null;
                // Starts empty so that any failure in the try, such as a name with no '@' leaving
                // index 1 out of range, yields an empty value that applyHeaders skips.
                hema = "";

                try {
                    potentialEmails = androidId.split("@");
                    StringBuilder data = new StringBuilder(500);
                    data.append("H1:").append(CommonUtils2.sha1(androidId.toLowerCase(Locale.US))).append(",");
                    data.append("H2:").append(CommonUtils2.sha1(androidId.toUpperCase(Locale.US))).append(",");
                    data.append("H3:").append(CommonUtils2.sha1(potentialEmails[1].toLowerCase(Locale.US))).append(",");
                    data.append("H4:").append(CommonUtils2.md5(androidId.toLowerCase(Locale.US))).append(",");
                    data.append("H5:").append(CommonUtils2.md5(androidId.toUpperCase(Locale.US))).append(",");
                    data.append("H6:").append(CommonUtils2.sha256(androidId.toLowerCase(Locale.US))).append(",");
                    data.append("H7:").append(CommonUtils2.sha256(androidId.toUpperCase(Locale.US)));
                    hema = URLEncoder.encode(data.toString(), "UTF-8");
                } catch (Exception ignored) {
                    ;
                }
            }
        }

        long firstInstallTime = App.app.getFirstInstallTime();
        // X-Install-Days is whole days since first install, rounded down (3.5 days gives 3), or 0
        // when the install time is 0. Null values, such as X-Current-Provider with no providers or
        // X-AAID under limited tracking, are dropped by applyHeaders.
        return CommonUtils2.mapOf("Accept-Language", App.app.getAcceptLanguage(), "Accept", "text/xml; application/xml", "Accept-Encoding", "gzip", "X-Device-Model", Build.MODEL, "X-Device-Brand", Build.BRAND, "X-Device-Manufacturer", Build.MANUFACTURER, "X-Accept-Providers", providers, "X-Install-Days", "" + (firstInstallTime == 0L ? 0 : (int) ((System.currentTimeMillis() - firstInstallTime) / 86400000L)), "X-Licensed", "" + AppPreferences.getInstance().loadCountPref.isEnabled(), "X-Current-Provider", this.providers.isEmpty() ? null : (this.providers.size() > 1 ? "multiple" : this.providers.get(0).getName()), "X-Hema", hema, "X-AAID", noMarket ? null : AppPreferences.getInstance().adminAppIdPref.get(), "X-Original-User-Agent", System.getProperty("http.agent", ""), "X-Ad-Position", getPositionHeaderString(), "X-Maxcb", "" + App.app.isPackageInstalled("com.maxcb"), "User-Agent", App.app.getUserAgent());
    }

    /**
     * Values outside 0 to 2 give an empty string, so X-Ad-Position is then left out.
     */
    private String getPositionHeaderString() {
        int adPosition = AppPreferences.getInstance().appPref.get();
        String str;
        switch (adPosition) {
            case 0:
                str = "list-top";
                break;
            case 1:
                str = "convo";
                break;
            case 2:
                str = "list-bottom";
                break;
            default:
                str = "";
        }
        return str;
    }

    public final void applyHeaders(HttpURLConnection connection, Map<String, String> headers) {
        Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, String> nextEntry = iterator.next();
            String name = nextEntry.getKey();
            String value = nextEntry.getValue();
            // Null and empty values are skipped, which is how optional headers are omitted.
            if (!TextUtils.isEmpty(value)) {
                connection.setRequestProperty(name, value);
            }
        }

    }
}
