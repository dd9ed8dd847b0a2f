// Stand-in for the app's change log page that AppInfo.buildChangeLogUrl names and ChangeLogActivity
// shows in its web view: GET /changelog?version=&installer=&bg=&text=&primary=&icon= (colours as
// RRGGBB). It keeps the changes of each version and draws a short HTML page of the asked version's
// changes in the colours given: the text colour on the background, the heading in the primary
// colour, the list marks in the icon colour. A colour that is not RRGGBB is refused (400).
package com.qualezo.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChangeLogServerStandIn implements AutoCloseable {
    /** The changes of each version, newest version first. */
    public final Map<String, List<String>> changes = new LinkedHashMap<>();
    private final HttpServer server;

    /** Listens on 127.0.0.1 at port (0 picks a free one). */
    public ChangeLogServerStandIn(int port) throws IOException {
        changes.put("4.22", List.of("Schedule a message on a month calendar, or on day, month and year wheels.",
                "The GIF picker's Recent button lists your last picks.",
                "Hold the voice button to record a voice message."));
        changes.put("4.21", List.of("Quick reply from the notification.", "Send a message later, with a delay you set."));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/changelog", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = GifServerStandIn.parseQuery(exchange.getRequestURI().getRawQuery());
        List<String> colours = new ArrayList<>();
        for (String key : new String[] {"bg", "text", "primary", "icon"}) {
            colours.add(query.getOrDefault(key, ""));
        }
        byte[] page = new byte[0];
        int status = 405;
        if ("GET".equals(exchange.getRequestMethod())) {
            status = colours.stream().allMatch(c -> c.matches("[0-9a-fA-F]{6}")) ? 200 : 400;
            if (status == 200) {
                page = page(query.getOrDefault("version", ""), colours).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, page.length == 0 ? -1 : page.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(page);
        }
    }

    private String page(String version, List<String> colours) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><style>")
                .append("body{background:#").append(colours.get(0)).append(";color:#").append(colours.get(1))
                .append(";font-family:sans-serif}h1{color:#").append(colours.get(2))
                .append("}li::marker{color:#").append(colours.get(3)).append("}</style></head><body><h1>What's new in ")
                .append(escape(version)).append("</h1>");
        List<String> list = changes.get(version);
        if (list == null) {
            html.append("<p>No changes are listed for this version.</p>");
        } else {
            html.append("<ul>");
            for (String change : list) {
                html.append("<li>").append(escape(change)).append("</li>");
            }
            html.append("</ul>");
        }
        return html.append("</body></html>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
