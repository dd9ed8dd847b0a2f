// Stand-in for the GIF search service that AppInfo.getGifServerUrl() names (asked by GifRequest,
// SearchGifApi, SpinnerGifApi, GifCategoryFetcher and ImageLoadTask; the files are fetched by
// ImageFetcher and sized by GifQueryTask's HEAD). It holds a few placeholder GIFs made here, each
// one solid colour and a few pixels, with a category and tags, and answers from them:
//   GET  /v1/gifs/search?q=&limit=&offset=   the GIFs that carry every word of q as a tag, paged
//   GET  /v1/gifs/trending?limit=&offset=    all GIFs in the order held, paged
//   GET  /v1/gifs?ids=a,b                    the GIFs of those ids, in that order
//   GET  /v1/gifs/categories/{key}?limit=    the tags of the GIFs of that category ({"name", "name_encoded"})
//   GET  /media/{id}/{rendition}.gif         the GIF file; HEAD gives its Content-Length only
// Every /v1/ request must carry an api_key (403 otherwise); answers are {"data":[...],"pagination":
// {"total_count","count","offset"}}, GIF entries {"id","title","images":{rendition:{"url","width",
// "height","size"}}} with the renditions fixed_width_still, fixed_width_downsampled and original.
package com.qualezo.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class GifServerStandIn implements AutoCloseable {
    /** The renditions every GIF has, with their size in pixels (width, height). */
    public static final String[] RENDITIONS = {"fixed_width_still", "fixed_width_downsampled", "original"};
    private static final int[][] RENDITION_SIZES = {{8, 6}, {8, 6}, {16, 12}};
    public static final int DEFAULT_LIMIT = 25;
    public static final int MAX_LIMIT = 100;

    /** One placeholder GIF: a solid colour under an id, in a category, found by its tags. */
    public static final class Gif {
        public final String id;
        public final String category;
        public final List<String> tags;
        /** The GIF file of each rendition, in the order of {@link #RENDITIONS}. */
        public final byte[][] files = new byte[RENDITIONS.length][];

        Gif(String id, String category, int rgb, String... tags) throws IOException {
            this.id = id;
            this.category = category;
            this.tags = Arrays.asList(tags);
            for (int i = 0; i < RENDITIONS.length; i++) {
                files[i] = solidGif(RENDITION_SIZES[i][0], RENDITION_SIZES[i][1], rgb);
            }
        }

        public boolean matches(List<String> words) {
            return !words.isEmpty() && tags.containsAll(words);
        }
    }

    /** The GIFs held, in the order trending lists them. */
    public final List<Gif> gifs = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    /** Listens on 127.0.0.1 at port (0 picks a free one), holding a few placeholder GIFs. */
    public GifServerStandIn(int port) throws IOException {
        add("happy-cat", "reactions", 0xF0A030, "cat", "happy");
        add("sleepy-cat", "animals", 0x808080, "cat", "sleepy");
        add("happy-dog", "reactions", 0xC08040, "dog", "happy");
        add("thumbs-up", "reactions", 0x30C030, "yes", "ok");
        add("rainy-day", "nature", 0x3050D0, "rain", "sad");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    /** Adds a GIF of one colour (0xRRGGBB) at the end of the list. */
    public final Gif add(String id, String category, int rgb, String... tags) throws IOException {
        Gif gif = new Gif(id, category, rgb, tags);
        gifs.add(gif);
        return gif;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The file of a GIF's rendition, or null when there is no such GIF or rendition. */
    public byte[] file(String id, String rendition) {
        int r = Arrays.asList(RENDITIONS).indexOf(rendition);
        for (Gif gif : gifs) {
            if (gif.id.equals(id) && r >= 0) {
                return gif.files[r];
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        boolean head = "HEAD".equals(method);
        if (!head && !"GET".equals(method)) {
            exchange.getResponseHeaders().set("Allow", "GET, HEAD");
            send(exchange, 405, "text/plain", new byte[0]);
            return;
        }
        if (path.startsWith("/media/") && path.endsWith(".gif")) {
            String[] parts = path.substring("/media/".length(), path.length() - ".gif".length()).split("/");
            byte[] file = parts.length == 2 ? file(parts[0], parts[1]) : null;
            if (file == null) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else if (head) {
                exchange.getResponseHeaders().set("Content-Type", "image/gif");
                exchange.getResponseHeaders().set("Content-Length", Integer.toString(file.length));
                exchange.sendResponseHeaders(200, -1);
            } else {
                send(exchange, 200, "image/gif", file);
            }
            return;
        }
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        if (!path.startsWith("/v1/gifs")) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String key = query.get("api_key");
        if (key == null || key.isEmpty()) {
            send(exchange, 403, "text/plain", "api_key missing".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int limit;
        int offset;
        try {
            limit = Math.min(MAX_LIMIT, Integer.parseInt(query.getOrDefault("limit", "" + DEFAULT_LIMIT)));
            offset = Integer.parseInt(query.getOrDefault("offset", "0"));
        } catch (NumberFormatException e) {
            limit = -1;
            offset = -1;
        }
        if (limit < 1 || offset < 0) {
            send(exchange, 400, "text/plain", "bad limit or offset".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String json;
        if (path.equals("/v1/gifs/search")) {
            List<String> words = words(query.getOrDefault("q", ""));
            List<Gif> found = new ArrayList<>();
            for (Gif gif : gifs) {
                if (gif.matches(words)) {
                    found.add(gif);
                }
            }
            json = gifPage(found, limit, offset);
        } else if (path.equals("/v1/gifs/trending")) {
            json = gifPage(gifs, limit, offset);
        } else if (path.equals("/v1/gifs")) {
            List<Gif> found = new ArrayList<>();
            for (String id : query.getOrDefault("ids", "").split(",")) {
                for (Gif gif : gifs) {
                    if (gif.id.equals(id)) {
                        found.add(gif);
                    }
                }
            }
            json = gifPage(found, limit, offset);
        } else if (path.startsWith("/v1/gifs/categories/") && path.length() > "/v1/gifs/categories/".length()) {
            String category = path.substring("/v1/gifs/categories/".length());
            Set<String> names = new LinkedHashSet<>();
            for (Gif gif : gifs) {
                if (gif.category.equals(category)) {
                    names.addAll(gif.tags);
                }
            }
            List<String> all = new ArrayList<>(names);
            StringBuilder data = new StringBuilder();
            for (String name : page(all, limit, offset)) {
                data.append(data.length() == 0 ? "" : ",").append("{\"name\":").append(quote(name))
                        .append(",\"name_encoded\":").append(quote(URLEncoder.encode(name, "UTF-8"))).append('}');
            }
            json = answer(data, all.size(), page(all, limit, offset).size(), offset);
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        send(exchange, 200, "application/json", head ? new byte[0] : json.getBytes(StandardCharsets.UTF_8));
    }

    private String gifPage(List<Gif> found, int limit, int offset) {
        List<Gif> page = page(found, limit, offset);
        StringBuilder data = new StringBuilder();
        for (Gif gif : page) {
            data.append(data.length() == 0 ? "" : ",").append("{\"id\":").append(quote(gif.id))
                    .append(",\"title\":").append(quote(String.join(" ", gif.tags))).append(",\"images\":{");
            for (int i = 0; i < RENDITIONS.length; i++) {
                data.append(i == 0 ? "" : ",").append('"').append(RENDITIONS[i]).append("\":{\"url\":")
                        .append(quote(getBaseUrl() + "/media/" + gif.id + "/" + RENDITIONS[i] + ".gif"))
                        .append(",\"width\":").append(RENDITION_SIZES[i][0])
                        .append(",\"height\":").append(RENDITION_SIZES[i][1])
                        .append(",\"size\":").append(gif.files[i].length).append('}');
            }
            data.append("}}");
        }
        return answer(data, found.size(), page.size(), offset);
    }

    private static String answer(CharSequence data, int total, int count, int offset) {
        return "{\"data\":[" + data + "],\"pagination\":{\"total_count\":" + total + ",\"count\":" + count
                + ",\"offset\":" + offset + "}}";
    }

    private static <T> List<T> page(List<T> all, int limit, int offset) {
        int from = Math.min(offset, all.size());
        return all.subList(from, Math.min(all.size(), from + limit));
    }

    /** The lower-case words of a search text. */
    private static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        for (String word : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        return words;
    }

    /** The parameters of a raw query string, decoded; of a repeated name the first counts. */
    static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                query.putIfAbsent(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static String quote(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** A one-frame GIF of width x height pixels, all of one colour. */
    static byte[] solidGif(int width, int height, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!ImageIO.write(image, "gif", out)) {
            throw new IOException("no GIF writer");
        }
        return out.toByteArray();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
