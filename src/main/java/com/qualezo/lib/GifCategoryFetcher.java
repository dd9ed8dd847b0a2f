/*
 * Fetches one GIF category listing over HTTP and streams the JSON reply into an ItemListHolder.
 * The top-level data field goes to NameListParser.readNames and pagination to readPageInfo, so a
 * reply lacking either field yields a holder without that part.
 */
package com.qualezo.lib;

import android.util.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class GifCategoryFetcher implements GifCategories {
    public ItemListHolder fetchCategory(String baseQuery) throws IOException {
        // baseQuery is inserted into the path as given, and the limit parameter caps the page at
        // 20 entries.
        InputStream input = ConnectionCloser.openStream(AppInfo.getGifServerUrl() + "/v1/gifs/categories/" + baseQuery + "?api_key=YOUR_API_KEY&limit=20");
        NameListParser nameListParser = new NameListParser();
        ItemListHolder gifsAndInfo = new ItemListHolder();
        JsonReader jsonReader = null;
        try {
            jsonReader = new JsonReader(new ReaderWrapper(new InputStreamReader(input)));
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();
                if ("data".equals(name)) {
                    nameListParser.readNames(jsonReader, gifsAndInfo);
                }
                else if ("pagination".equals(name)) {
                    nameListParser.readPageInfo(jsonReader, gifsAndInfo);
                } else {
                    // Skipping consumes unknown values, nested ones included, so the loop stays
                    // aligned on the next field name.
                    jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
            return gifsAndInfo;
        } finally {
            // Runs in finally so the reader is closed even when reading or parsing throws.
            StreamUtils.closeQuietly(jsonReader);
        }
    }
}
