package com.qualezo.lib;

import android.os.AsyncTask;
import android.text.TextUtils;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the viewability script from the URL given to execute. A non-empty body is stored in
 * {@link Logger2#avidScript}; an empty body or any failure hands back to the listener, which
 * clears its session and schedules a retry.
 */
public class ScriptDownloadTask extends AsyncTask<String, Void, String> {
    /** Told when a download ended without a script. */
    public interface DownloadListener {
        void reset();
    }

    public DownloadListener callback;

    @Override
    protected String doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String script) {
        if (!TextUtils.isEmpty(script)) {
            Logger2.avidScript = script;
        } else if (callback != null) {
            callback.reset();
        }
    }

    @Override
    protected void onCancelled() {
        if (callback != null) {
            callback.reset();
        }
    }
}
