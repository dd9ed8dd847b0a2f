package com.qualezo.lib;

import android.util.JsonReader;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Queries the GIF service (at {@link AppInfo#getGifServerUrl()}) and parses its answer: an object
 * with a "data" array of GIFs and a "pagination" block.
 */
public class GifRequest {
    /** The key the service is asked with, as in the category query. */
    public static final String API_KEY = "YOUR_API_KEY";

    /** Searches GIFs for {@code term}, {@code limit} results from {@code offset}. */
    public GifChangeEvents search(String term, int limit, int offset) throws IOException {
        return load("/v1/gifs/search?q=" + java.net.URLEncoder.encode(term == null ? "" : term, "UTF-8")
                + "&limit=" + limit + "&offset=" + offset);
    }

    /** Loads a path (with or without query) of the service and parses it. */
    public GifQueryResult load(String path) throws IOException {
        String url = AppInfo.getGifServerUrl() + path + (path.indexOf('?') < 0 ? '?' : '&') + "api_key=" + API_KEY;
        InputStream input = openStream(url);
        try {
            return parse(input);
        } finally {
            input.close();
        }
    }

    /**
     * Opens a GET of the URL and returns its body; closing the stream disconnects. A reply other
     * than 2xx throws an IOException.
     */
    public static InputStream openStream(String url) throws IOException {
        final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        int code;
        try {
            code = connection.getResponseCode();
        } catch (IOException e) {
            connection.disconnect();
            throw e;
        }
        if (code < 200 || code > 299) {
            connection.disconnect();
            throw new IOException("HTTP " + code + " for " + url);
        }
        return new FilterInputStream(connection.getInputStream()) {
            @Override
            public void close() throws IOException {
                try {
                    super.close();
                } finally {
                    connection.disconnect();
                }
            }
        };
    }

    /** Parses one answer; unknown top-level fields are skipped. */
    public GifQueryResult parse(InputStream input) throws IOException {
        GifQueryResult result = new GifQueryResult();
        GifListParser parser = new GifListParser();
        JsonReader reader = new JsonReader(new ReaderWrapper(new InputStreamReader(input, "UTF-8")));
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if ("data".equals(name)) {
                parser.parseBody(reader, result);
            } else if ("pagination".equals(name)) {
                parser.readPageInfo(reader, result);
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        result.resolveRenditions();
        return result;
    }
}
