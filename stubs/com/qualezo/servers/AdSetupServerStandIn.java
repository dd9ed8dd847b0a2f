// Stand-in for the ad-setup server that AppInfo names: the provider set-up the app fetches
// (GET getProvidersUrl, "?test=1" in test mode), where a set-up the app could not parse is reported
// (POST getErrorReportUrl) and where the stored setup report (the ad consent record) is put
// (PUT getReportUrl(name)). No ad service is rebuilt: the set-up it serves names no ad provider,
// only the "config" block (fetch interval, GDPR flag, team messages) that ConfigParser reads, so
// no ad is ever served. It ignores X-Licensed and grants no licence, purchase or trial.
package com.qualezo.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdSetupServerStandIn implements AutoCloseable {
    private static final String PROVIDERS = "/v1/providers";
    private static final String ERROR = "/v1/providers/error";
    private static final String REPORTS = "/v1/reports/";

    /** One provider set-up: the settings of its "config" block. It lists no ad provider. */
    public static final class Setup {
        /** How often the app fetches the set-up again, in seconds (the app clamps to 1 min..1 day). */
        public final long refreshSeconds;
        /** Whether the user is subject to GDPR, so the ad consent record is kept up to date. */
        public final boolean includedInGdpr;
        /** Team messages by id; the app shows each id once. */
        public final Map<String, String> teamMessages;

        public Setup(long refreshSeconds, boolean includedInGdpr, Map<String, String> teamMessages) {
            this.refreshSeconds = refreshSeconds;
            this.includedInGdpr = includedInGdpr;
            this.teamMessages = Collections.unmodifiableMap(new LinkedHashMap<>(teamMessages));
        }

        /** The set-up as the app's ConfigParser reads it. */
        public String toXml() {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<providers>\n<config>\n");
            xml.append("<config-refresh-interval>").append(refreshSeconds).append("</config-refresh-interval>\n");
            xml.append("<included-in-gdpr>").append(includedInGdpr).append("</included-in-gdpr>\n");
            for (Map.Entry<String, String> message : teamMessages.entrySet()) {
                xml.append("<teammessage><id>").append(escape(message.getKey())).append("</id><text>")
                        .append(escape(message.getValue())).append("</text></teammessage>\n");
            }
            return xml.append("</config>\n</providers>\n").toString();
        }
    }

    public final HttpServer server;
    private volatile Setup setup = new Setup(86400, false, Collections.<String, String>emptyMap());
    /** The set-up test requests get; null means they get the normal one. */
    private volatile Setup testSetup;
    private final List<String> errorReports = new CopyOnWriteArrayList<>();
    private final Map<String, String> setupReports = new ConcurrentHashMap<>();
    /** The X-Accept-Providers header of each set-up request, in order. */
    public final List<String> acceptedProviders = new CopyOnWriteArrayList<>();

    /** Listens on 127.0.0.1 at port (0 picks a free one). */
    public AdSetupServerStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PROVIDERS, this::handleProviders);
        server.createContext(ERROR, this::handleError);
        server.createContext(REPORTS, this::handleReport);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Replaces the set-up served to normal requests; null answers "204 No Content". */
    public void setSetup(Setup setup) {
        this.setup = setup;
    }

    /** Replaces the set-up served to test requests; null makes them get the normal one. */
    public void setTestSetup(Setup testSetup) {
        this.testSetup = testSetup;
    }

    /** The error reports received, each the text body the app posted. */
    public List<String> getErrorReports() {
        return new ArrayList<>(errorReports);
    }

    /** The last setup report put under name (its JSON body), or null. */
    public String getSetupReport(String name) {
        return setupReports.get(name);
    }

    private void handleProviders(HttpExchange exchange) throws IOException {
        if (!PROVIDERS.equals(exchange.getRequestURI().getPath())) {
            reply(exchange, 404, null);
        } else if (!"GET".equals(exchange.getRequestMethod())) {
            reply(exchange, 405, null);
        } else {
            String accepted = exchange.getRequestHeaders().getFirst("X-Accept-Providers");
            acceptedProviders.add(accepted == null ? "" : accepted);
            String query = exchange.getRequestURI().getQuery();
            Setup test = testSetup;
            Setup served = query != null && query.contains("test=1") && test != null ? test : setup;
            if (served == null) {
                reply(exchange, 204, null);
            } else {
                exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
                reply(exchange, 200, served.toXml());
            }
        }
    }

    private void handleError(HttpExchange exchange) throws IOException {
        if (!ERROR.equals(exchange.getRequestURI().getPath())) {
            reply(exchange, 404, null);
        } else if (!"POST".equals(exchange.getRequestMethod())) {
            reply(exchange, 405, null);
        } else {
            String body = readBody(exchange);
            if (body.isEmpty()) {
                reply(exchange, 400, null);
            } else {
                errorReports.add(body);
                reply(exchange, 200, null);
            }
        }
    }

    /** A new report is created (201), a later one under the same name replaces it (200). */
    private void handleReport(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(REPORTS.length());
        if (name.isEmpty() || name.contains("/")) {
            reply(exchange, 404, null);
        } else if (!"PUT".equals(exchange.getRequestMethod())) {
            reply(exchange, 405, null);
        } else {
            String body = readBody(exchange).trim();
            if (!body.startsWith("{") || !body.endsWith("}")) {
                reply(exchange, 400, null);
            } else {
                reply(exchange, setupReports.put(name, body) == null ? 201 : 200, null);
            }
        }
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
        }
        return new String(body.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
