package com.qualezo.lib;

import java.io.IOException;

/** A source of GIF result pages: search, trending, recents. */
public interface GifApi {
    /** Loads {@code limit} results starting at {@code offset}. */
    GifQueryResult fetch(int offset, int limit) throws IOException;

    /** Loads a page of {@code pageSize} results starting at {@code offset}. */
    default GifQueryResult fetchPage(int pageSize, int offset) throws IOException {
        return fetch(offset, pageSize);
    }
}
