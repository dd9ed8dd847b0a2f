/*
 * Opens HTTP connections, keeps each one it opens in a shared list until it is closed, and returns
 * response bodies decoded from gzip or deflate. The open methods get connections from
 * openTrackedConnection, which adds them to the list; closeConnection, reached directly, through
 * disconnect or through the stream openStream returns, removes one and disconnects it. When
 * opening fails, the open methods release the connection before rethrowing. The class also
 * installs and flushes the platform HttpResponseCache.
 */
package com.qualezo.lib;

import android.net.http.HttpResponseCache;

import com.qualezo.lib.ui.main.App;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public class ConnectionCloser extends NetworkUtilBase {
    /**
     * Every access in this class goes through the synchronized trackConnection and
     * untrackConnection, which share the class lock.
     */
    public static final ArrayList<HttpURLConnection> connections;

    static {
        new ConnectionCloser();
        connections = new ArrayList<>();
    }

    public static void prepare() {
    }

    public static void release() {
    }

    public static InputStream openCachedStream(String urlString) throws IOException {
        return openCachedStream(new URL(urlString));
    }

    /**
     * Opens a GET of the URL and returns its decoded body; closing the stream also closes and
     * untracks the connection. A reply other than 2xx throws an IOException.
     */
    public static InputStream openStream(String urlString) throws IOException {
        final HttpURLConnection connection = openTrackedConnection(new URL(urlString));
        int code;
        // If reading the status fails, the connection is released before rethrowing so it does not
        // stay in the list.
        try {
            code = connection.getResponseCode();
        } catch (IOException e) {
            closeConnection(connection);
            throw e;
        }
        // Only 200 to 299 pass; a 304 or a 404 closes the connection and throws with the code and
        // URL in the message.
        if (code < 200 || code > 299) {
            closeConnection(connection);
            throw new IOException("HTTP " + code + " for " + urlString);
        }
        final InputStream in;
        try {
            in = getDecodedInputStream(connection);
        } catch (IOException e) {
            closeConnection(connection);
            throw e;
        }
        // The finally block releases the connection even when closing the body stream throws.
        return new java.io.FilterInputStream(in) {
            @Override
            public void close() throws IOException {
                try {
                    super.close();
                } finally {
                    closeConnection(connection);
                }
            }
        };
    }

    public static String urlEncode(String str) throws UnsupportedEncodingException {
        return URLEncoder.encode(str, "UTF-8");
    }

    public static synchronized void trackConnection(HttpURLConnection postC) {
        connections.add(postC);
        int totalConnections = connections.size();
    }

    public static InputStream getDecodedInputStream(HttpURLConnection connection) throws IOException {
        String encoding = connection.getContentEncoding();
        // Content-Encoding is matched without regard to case, so GZIP and gzip both decode; a
        // missing or unrecognised encoding gets the raw stream.
        if (encoding != null && encoding.equalsIgnoreCase("gzip")) {
            return new GZIPInputStream(connection.getInputStream());
        }
        if (encoding == null || !encoding.equalsIgnoreCase("deflate")) {
            return connection.getInputStream();
        }
        // Inflater() expects deflate data in the zlib-wrapped format.
        return new InflaterInputStream(connection.getInputStream(), new Inflater());
    }

    public static String getResponseMessageSafe(HttpURLConnection httpUrlC) {
        String resMsg;
        try {
            resMsg = httpUrlC.getResponseMessage();
        } catch (IOException e) {
            // A failure to read the reason phrase becomes this placeholder instead of an
            // exception.
            resMsg = "[unknown]";
        }
        return resMsg;
    }

    public static String getStatusLineSafe(HttpURLConnection httpUrlC) {
        try {
            // Any exception here, runtime ones included, yields null.
            return httpUrlC.getHeaderField(null);
        } catch (Exception e) {
            return null;
        }
    }

    public static void closeConnection(HttpURLConnection connection) {
        // Null is ignored. The connection leaves the list before it is disconnected;
        // ArrayList.remove drops one matching entry, so a second close finds nothing to remove.
        if (connection != null) {
            untrackConnection(connection);
            connection.disconnect();
        }
    }

    public static synchronized HttpResponseCache getOrInstallCache() {
        // Synchronized so two callers cannot both install; a cache that is already installed is
        // reused as is.
        HttpResponseCache cache = HttpResponseCache.getInstalled();
        if (cache == null) {
            File cacheDir = App.app.appContext.getCacheDir();
            try {
                // 20 MB cache
                cache = HttpResponseCache.install(cacheDir, 20971520L);
            } catch (IOException e) {
                Logger2.d("Txtr:app", "%s: setupHttpCache() Failed to create HTTP cache dir %s%s", ConnectionCloser.class, cacheDir, e);
                // On failure nothing is installed, so the next call tries again; callers must
                // handle null.
                return null;
            }
        }
        return cache;
    }

    public static synchronized void flushCache() {
        HttpResponseCache cache = HttpResponseCache.getInstalled();
        // Does nothing when no cache has been installed.
        if (cache != null) {
            cache.flush();
        }
    }

    public static InputStream openCachedStream(URL url) throws IOException {
        HttpURLConnection conn = null;
        // If openTrackedConnection throws, conn is still null and closeConnection skips it. No
        // status check is made here; a body that cannot be read throws from getInputStream and the
        // connection is released.
        try {
            conn = openTrackedConnection(url);
            return new HttpResponseStream(conn, conn.getInputStream());
        } catch (IOException e) {
            closeConnection(conn);
            throw e;
        }
    }

    public static synchronized void untrackConnection(HttpURLConnection postC) {
        connections.remove(postC);
        int totalConnections = connections.size();
        HttpResponseCache cache = HttpResponseCache.getInstalled();
        if (cache != null) {
            long requests = cache.getRequestCount();
            long networkHits = (long) cache.getNetworkCount();
            long hits = (long) cache.getHitCount();
        }
    }

    public static HttpURLConnection openTrackedConnection(URL url) throws IOException {
        // The connection is tracked as soon as it is created, before any request is sent, so every
        // caller must end it with closeConnection or disconnect.
        HttpURLConnection postC = (HttpURLConnection) url.openConnection();
        trackConnection(postC);
        return postC;
    }
    /** Same as {@link #closeConnection}. */
    public static void disconnect(HttpURLConnection connection) {
        closeConnection(connection);
    }

    /**
     * The decoded response body; for an error status with a body, the error body instead of the
     * IOException.
     */
    public static InputStream getInputStream(HttpURLConnection connection) throws IOException {
        try {
            return getDecodedInputStream(connection);
        } catch (IOException e) {
            // The error stream comes back without gzip or deflate decoding, and callers must check
            // the status to tell it from a normal body.
            InputStream error = connection.getErrorStream();
            if (error == null) {
                throw e;
            }
            return error;
        }
    }

    /** The response body as a stream whose close() also disconnects the connection. */
    public static InputStream openInputStream(HttpURLConnection connection) throws IOException {
        return new HttpResponseStream(connection, getInputStream(connection));
    }
}
