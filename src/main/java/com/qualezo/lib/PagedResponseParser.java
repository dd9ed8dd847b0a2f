/*
 * Reads paging counters from a JSON object into a PageInfo.
 */
package com.qualezo.lib;

import android.util.JsonReader;

import java.io.IOException;

public abstract class PagedResponseParser {
    /**
     * Copies total_count, count and offset as ints and skips other keys;
     * {"count":20,"offset":40,"next":"x"} sets count 20 and offset 40, and absent keys leave
     * fields unchanged.
     */
    public void readPageInfo(JsonReader reader, PageInfo pageInfo) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if ("total_count".equals(name)) {
                pageInfo.totalCount = reader.nextInt();
            } else if ("count".equals(name)) {
                pageInfo.count = reader.nextInt();
            } else if ("offset".equals(name)) {
                pageInfo.offset = reader.nextInt();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }
}
