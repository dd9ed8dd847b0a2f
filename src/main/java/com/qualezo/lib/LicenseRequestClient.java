/*
 * Posts a small XML license request to the license URL and returns the response body as text.
 * buildLicenseRequestXml writes the app version, a fixed product name and hsid under a
 * license-request root. addRequestHeaders adds language, accept, encoding, device model and user
 * agent headers, skipping any empty value. sendLicenseRequest connects, writes the body and reads
 * the whole reply, and only then checks the status and content type.
 */
package com.qualezo.lib;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Xml;

import com.qualezo.lib.ui.main.App;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

import org.xmlpull.v1.XmlSerializer;

public class LicenseRequestClient extends BaseComponent {
    public LicenseRequestClient(Context context) {
        super(context);
    }

    public final void addRequestHeaders(HttpURLConnection httpURLConnection) {
        setRequestHeaderIfPresent(httpURLConnection, "Accept-Language", App.app.getAcceptLanguage());
        setRequestHeaderIfPresent(httpURLConnection, "Accept", "text/xml; application/xml");
        setRequestHeaderIfPresent(httpURLConnection, "Accept-Encoding", "gzip");
        setRequestHeaderIfPresent(httpURLConnection, "X-Device-Model", Build.MODEL);
        setRequestHeaderIfPresent(httpURLConnection, "User-Agent", App.app.getUserAgent());
    }

    public final String buildLicenseRequestXml() {
        try {
            XmlSerializer newSerializer = Xml.newSerializer();
            StringWriter stringWriter = new StringWriter();
            newSerializer.setOutput(stringWriter);
            newSerializer.startTag(null, "license-request");
            writeXmlElement("version", App.app.getVersionName(), newSerializer);
            writeXmlElement("product", "Textra", newSerializer);
            writeXmlElement("hsid", App.app.getHsid(), newSerializer);
            newSerializer.endTag(null, "license-request");
            newSerializer.endDocument();
            newSerializer.flush();
            return stringWriter.toString();
        } catch (IOException e) {
            // Serializer failures come out unchecked, wrapped with this message.
            throw new RuntimeException("Failed to create xml serializer", e);
        }
    }

    public final void setRequestHeaderIfPresent(HttpURLConnection httpURLConnection, String str, String str2) {
        // TextUtils.isEmpty is true for null as well as "", so a missing language or user agent
        // simply omits that header.
        if (TextUtils.isEmpty(str2)) {
            return;
        }
        httpURLConnection.setRequestProperty(str, str2);
    }

    public final void writeXmlElement(String str, String str2, XmlSerializer xmlSerializer) throws IOException {
        xmlSerializer.startTag("", str);
        // A null value still writes the element, just with no text.
        if (str2 != null) {
            xmlSerializer.text(str2);
        }
        xmlSerializer.endTag("", str);
    }

    public String sendLicenseRequest() {
        try {
            String licenseUrl = AppInfo.getLicenseUrl();
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(licenseUrl).openConnection();
            String str;
            try {
                httpURLConnection.setConnectTimeout(20000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setInstanceFollowRedirects(true);
                addRequestHeaders(httpURLConnection);
                httpURLConnection.connect();
                OutputStream outputStream = null;
                try {
                    outputStream = httpURLConnection.getOutputStream();
                    outputStream.write(buildLicenseRequestXml().getBytes(Charset.forName("UTF-8")));
                    outputStream.flush();
                    str = new String(StreamUtil.readAll(ConnectionCloser.getInputStream(httpURLConnection)), "UTF-8");
                    // The body is read before these checks, so a failing status or type raises
                    // IOException after the read and the read text is discarded.
                    if (httpURLConnection.getResponseCode() != 200) {
                        throw new IOException("Returned " + httpURLConnection.getResponseCode() + " HTTP response code, expected 200");
                    }
                    // A missing content type passes; "application/xml; charset=utf-8" passes
                    // because it contains "xml"; "text/html" fails.
                    if (httpURLConnection.getContentType() != null && !httpURLConnection.getContentType().contains("xml")) {
                        throw new IOException("Content type is " + httpURLConnection.getContentType() + ", expected xml");
                    }
                } finally {
                    // The output stream is closed quietly and then the connection is disconnected,
                    // on success and failure alike.
                    CommonUtils2.closeQuietly(outputStream);
                }
            } finally {
                httpURLConnection.disconnect();
            }
            return str;
        } catch (Throwable e) {
            // Any failure, checked or not, is rethrown as the same object, so callers may receive
            // an IOException this method does not declare.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
