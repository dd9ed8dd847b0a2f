/*
 * Holds a message, tag and send flag, and uploads a crash report with its log to the URL from
 * AppInfo.getCrashReportUrl. The upload is an HTTP PUT whose body is a URL-encoded form with
 * fields type, report and log. Any IOException from opening the connection, writing the body or
 * reading the reply reaches the caller.
 */
package com.qualezo.lib;

import com.qualezo.lib.ui.main.App;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class ExceptionReporter {

    public final boolean sendReport;
    public String message;
    public final String tag;

    public ExceptionReporter(String message, String tag, boolean sendReport) {
        this.message = message;
        this.tag = tag;
        this.sendReport = sendReport;
    }

    /**
     * The body reads "type=caughtException&report=...&log=..." when caught is true, and
     * "type=exception&..." when it is false. The connection is always disconnected in the outer
     * finally, whether the request succeeds or throws.
     */
    public final void postReport(String report, String log, boolean caught) throws IOException {
        AppInfo.getCrashReportUrl();
        URL url = new URL(AppInfo.getCrashReportUrl());
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        try {
            urlConnection.setRequestMethod("PUT");
            urlConnection.setRequestProperty("User-Agent", App.app.getUserAgent());
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);

            StringBuilder inputParams = new StringBuilder();
            inputParams.append("type=");
            inputParams.append(caught ? "caughtException" : "exception");

            inputParams.append("&");
            inputParams.append("report=");
            // URL encoding turns characters such as '&', '=' and spaces into escapes, so a report
            // or log cannot split into extra form fields.
            inputParams.append(URLEncoder.encode(report, "UTF-8"));

            inputParams.append("&");
            inputParams.append("log=");
            inputParams.append(URLEncoder.encode(log, "UTF-8"));

            BufferedOutputStream out = null;
            try {
                out = new BufferedOutputStream(urlConnection.getOutputStream());
                byte[] bytes = inputParams.toString().getBytes("UTF-8");
                out.write(bytes);
                out.flush();
            }
            finally {
                // The output stream is closed even if the write fails, and before the reply is
                // read.
                CommonUtils2.closeQuietly(out);
            }

            // Reading the input stream finishes the request. HttpURLConnection throws IOException
            // here for an error status, so a server-side failure reaches the caller.
            byte[] data = StreamUtil.readFully(new BufferedInputStream(urlConnection.getInputStream()));
            if (data != null && data.length > 0) {
                String response = new String(data, "UTF-8");
            }
        }
        finally {
            urlConnection.disconnect();
        }
    }
}
