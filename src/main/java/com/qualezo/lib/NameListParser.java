/*
 * Reads a JSON array of objects into GiphyItem entries appended to the holder's items list,
 * keeping each object's name and name_encoded strings.
 */
package com.qualezo.lib;

import android.util.JsonReader;

import java.io.IOException;

public class NameListParser extends PagedResponseParser {

    public final void readNames(JsonReader reader, ItemListHolder holder) throws IOException {
        reader.beginArray();
        while (reader.hasNext()) {
            reader.beginObject();
            GiphyItem item = new GiphyItem();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if ("name".equals(name)) {
                    item.name = reader.nextString();
                }
                else if ("name_encoded".equals(name)) {
                    item.encodedName = reader.nextString();
                }
                else {
                    // Unknown keys must be skipped so the reader stays aligned on the next name;
                    // an empty array adds nothing.
                    reader.skipValue();
                }
            }
            holder.items.add(item);
            reader.endObject();
        }
        reader.endArray();
    }
}
