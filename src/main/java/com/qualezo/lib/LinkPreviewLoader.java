package com.qualezo.lib;

import android.text.Html;
import android.text.TextUtils;

import com.qualezo.lib.ui.main.App;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads what a linked web page says about itself (its Open Graph site name, title and
 * description, falling back to the page title) off the main thread, and hands the preview to the
 * callback a message reference carries, on the main thread.
 */
public class LinkPreviewLoader {

    /** Hears the preview of the page a message links to. */
    public interface Callback {
        void onPreviewLoaded(MessageRef ref, LinkPreview preview);
    }

    /** Only the head of a page is read; the meta tags are there. */
    public static final int MAX_BYTES = 64 * 1024;
    public static final int TIMEOUT_MS = 10000;

    public static final Pattern META = Pattern.compile(
            "<meta\\s+[^>]*property\\s*=\\s*[\"']og:([a-z_]+)[\"'][^>]*content\\s*=\\s*[\"']([^\"']*)[\"']",
            Pattern.CASE_INSENSITIVE);
    public static final Pattern TITLE = Pattern.compile("<title[^>]*>([^<]*)</title>", Pattern.CASE_INSENSITIVE);

    public final Executor executor = Executors.newSingleThreadExecutor();

    /** Reads the preview of ref.url; a page that cannot be read gives a preview with the address only. */
    public void load(final MessageRef ref) {
        final String url = ref.url;
        executor.execute(() -> {
            final LinkPreview preview = parse(url, read(url));
            App.app.post(() -> {
                if (ref.part != null) {
                    ref.part.onPreviewLoaded(ref, preview);
                }
            });
        });
    }

    public static String read(String address) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setInstanceFollowRedirects(true);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            Reader reader = new InputStreamReader(in, "UTF-8");
            StringBuilder html = new StringBuilder();
            char[] buffer = new char[4096];
            int n;
            while (html.length() < MAX_BYTES && (n = reader.read(buffer)) > 0) {
                html.append(buffer, 0, n);
            }
            reader.close();
            return html.toString();
        }
        catch (Exception e) {
            return null;
        }
        finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The og:site_name, og:title and og:description of the page; the title tag when og:title is missing. */
    public static LinkPreview parse(String url, String html) {
        LinkPreview preview = new LinkPreview();
        preview.url = url;
        if (html == null) {
            return preview;
        }
        Matcher meta = META.matcher(html);
        while (meta.find()) {
            String key = meta.group(1).toLowerCase();
            String value = decode(meta.group(2));
            if (key.equals("site_name")) {
                preview.providerName = value;
            }
            else if (key.equals("title")) {
                preview.title = value;
            }
            else if (key.equals("description")) {
                preview.descriptionText = value;
            }
        }
        if (TextUtils.isEmpty(preview.title)) {
            Matcher title = TITLE.matcher(html);
            if (title.find()) {
                preview.title = decode(title.group(1));
            }
        }
        return preview;
    }

    public static String decode(String text) {
        return Html.fromHtml(text).toString().trim();
    }
}
