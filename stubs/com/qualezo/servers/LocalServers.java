// Starts the server stand-ins that the app's one server address (AppInfo.getServer(), by default
// http://127.0.0.1:8080) needs, each on a free port, and listens at that address itself, handing each
// request on by its path: /api/v1/ to the help and ideas server, /changelog to the change log,
// /v1/providers and /v1/reports to the ad set-up, /gif/ (less "/gif") to the GIF server and
// /v1/license to the licence stand-in; anything else is 404. The app start uses it.
package com.qualezo.servers;

import com.qualezo.licenseserver.LicenseServerStandIn;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class LocalServers implements AutoCloseable {
    public final SupportServerStandIn support;
    public final ChangeLogServerStandIn changeLog;
    public final AdSetupServerStandIn adSetup;
    public final GifServerStandIn gifs;
    public final LicenseServerStandIn license;
    private final HttpServer front;

    /** Listens on 127.0.0.1 at port (0 picks a free one). */
    public LocalServers(int port) throws IOException {
        support = new SupportServerStandIn(0);
        changeLog = new ChangeLogServerStandIn(0);
        adSetup = new AdSetupServerStandIn(0);
        gifs = new GifServerStandIn(0);
        license = new LicenseServerStandIn(0);
        front = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        front.createContext("/", this::forward);
        front.start();
    }

    /** The address to give the app as its server setting. */
    public String getUrl() {
        return "http://127.0.0.1:" + front.getAddress().getPort();
    }

    /** The port of the stand-in that serves path, or -1. */
    private int portFor(String path) {
        if (path.startsWith("/api/v1/")) {
            return support.getPort();
        } else if (path.equals("/changelog")) {
            return changeLog.getPort();
        } else if (path.startsWith("/v1/providers") || path.startsWith("/v1/reports/")) {
            return adSetup.getPort();
        } else if (path.startsWith("/gif/")) {
            return gifs.getPort();
        } else if (path.equals("/v1/license")) {
            return license.getPort();
        }
        return -1;
    }

    private void forward(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        int port = portFor(path);
        if (port < 0) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String query = exchange.getRequestURI().getRawQuery();
        URL url = new URL("http://127.0.0.1:" + port + (path.startsWith("/gif/") ? path.substring(4) : path)
                + (query == null ? "" : "?" + query));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod(exchange.getRequestMethod());
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            if (!header.getKey().equalsIgnoreCase("Host") && !header.getKey().equalsIgnoreCase("Content-Length")) {
                connection.setRequestProperty(header.getKey(), String.join(", ", header.getValue()));
            }
        }
        byte[] body = readAll(exchange.getRequestBody());
        if (body.length > 0) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        int status = connection.getResponseCode();
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        byte[] answer = in == null ? new byte[0] : readAll(in);
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            if (header.getKey() != null && !header.getKey().equalsIgnoreCase("Transfer-Encoding")
                    && !header.getKey().equalsIgnoreCase("Connection")) {
                exchange.getResponseHeaders().put(header.getKey(), header.getValue());
            }
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
        connection.disconnect();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream stream = in) {
            stream.transferTo(bytes);
        }
        return bytes.toByteArray();
    }

    @Override
    public void close() throws IOException {
        front.stop(0);
        support.close();
        changeLog.close();
        adSetup.close();
        gifs.close();
        license.close();
    }
}
