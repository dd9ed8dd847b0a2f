package com.qualezo.lib;

import java.io.IOException;

/** The GIFs the service finds for a search text; shown after the user searched. */
public class SearchGifApi implements GifApi {
    public final String searchText;

    public SearchGifApi(String searchText) {
        this.searchText = searchText;
    }

    @Override
    public GifQueryResult fetch(int offset, int limit) throws IOException {
        // GifRequest.search parses through load, which always answers a GifQueryResult.
        return (GifQueryResult) new GifRequest().search(searchText, limit, offset);
    }
}
