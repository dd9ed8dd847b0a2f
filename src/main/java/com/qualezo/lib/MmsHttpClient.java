package com.qualezo.lib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

/**
 * Talks HTTP to the carrier's MMSC: POSTs PDUs and GETs messages from their content location. The
 * MMSC, its proxy and the carrier headers come from the APN settings given to {@link #configure}.
 * Where the system has a mobile network offering MMS, the request goes over that network.
 */
public class MmsHttpClient extends BaseComponent {
    public static final String MMS_CONTENT_TYPE = "application/vnd.wap.mms-message";

    /** The APN settings in use; null until configured. */
    public ApnList settings;
    /** Carrier headers (and carrier quirks) for the configured APN. */
    public MmsHeaderProvider connection;
    public ConnectivityManager connectivityManager;

    public MmsHttpClient(Context context) {
        super(context);
    }

    /** Takes the APN settings and the connectivity service for the following requests. */
    public void configure(ConnectivityManager connectivityManager, ApnList settings) {
        this.connectivityManager = connectivityManager;
        this.settings = settings;
        this.connection = new MmsHeaderProvider(settings);
    }

    /**
     * POSTs a PDU.
     *
     * @param url the address to post to; null posts to the MMSC
     * @return the response body with its status (in version) and content type (in name)
     * @throws IOException on network errors and on statuses the config does not accept
     */
    public CachedBytes post(byte[] pdu, String url, HttpRequestConfig config) throws IOException {
        return request("POST", TextUtils.isEmpty(url) ? settings.getMmsc() : url, pdu, config);
    }

    /** GETs the message at its content location. */
    public CachedBytes download(String url, HttpRequestConfig config) throws IOException {
        return request("GET", url, null, config);
    }

    public final CachedBytes request(String method, String url, byte[] body, HttpRequestConfig config) throws IOException {
        if (settings == null) {
            throw new IOException("MMS client is not configured");
        }
        if (TextUtils.isEmpty(url)) {
            throw new IOException("No MMSC address");
        }
        Logger2.debug("Txtr:mms", "%s: %s %s (proxy %s:%d)", this, method, url, settings.getProxyAddress(), settings.getProxyPort());

        HttpURLConnection http = open(new URL(url));
        try {
            http.setConnectTimeout(config.timeoutMillis);
            http.setReadTimeout(config.timeoutMillis);
            http.setRequestMethod(method);
            http.setUseCaches(false);
            http.setRequestProperty("Accept", MMS_CONTENT_TYPE + ", */*");
            http.setRequestProperty("Accept-Language", "en-US");
            http.setRequestProperty("User-Agent", connection.getUserAgent());
            for (Map.Entry<String, String> header : connection.getHeaders().entrySet()) {
                if (!TextUtils.isEmpty(header.getKey()) && !TextUtils.isEmpty(header.getValue())) {
                    http.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                http.setDoOutput(true);
                http.setFixedLengthStreamingMode(body.length);
                http.setRequestProperty("Content-Type", MMS_CONTENT_TYPE);
                OutputStream out = http.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }

            int status = http.getResponseCode();
            Logger2.debug("Txtr:mms", "%s: HTTP %d %s", this, status, http.getResponseMessage());
            if (!config.accepts(status, connection)) {
                throw new IOException("HTTP error " + status + " from " + url);
            }
            InputStream in = status >= 400 ? http.getErrorStream() : http.getInputStream();
            return new CachedBytes(in == null ? new byte[0] : readAll(in), http.getContentType(), status);
        } finally {
            http.disconnect();
        }
    }

    /**
     * Opens the connection through the APN's proxy, if any, on the mobile MMS network when the
     * system offers one.
     */
    public final HttpURLConnection open(URL url) throws IOException {
        Proxy proxy = Proxy.NO_PROXY;
        if (settings.hasProxy()) {
            int port = settings.getProxyPort() > 0 ? settings.getProxyPort() : 80;
            proxy = new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(settings.getProxyAddress(), port));
        }
        Network network = findMmsNetwork();
        URLConnection opened = network != null ? network.openConnection(url, proxy) : url.openConnection(proxy);
        if (!(opened instanceof HttpURLConnection)) {
            throw new IOException("Not an HTTP address: " + url);
        }
        return (HttpURLConnection) opened;
    }

    /** @return a connected cellular network with the MMS capability, or null */
    public final Network findMmsNetwork() {
        if (connectivityManager == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return null;
        }
        for (Network network : connectivityManager.getAllNetworks()) {
            NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(network);
            if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_MMS)) {
                return network;
            }
        }
        return null;
    }

    public static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this);
    }
}
