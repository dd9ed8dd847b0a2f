/*
 * Requests the GIFs whose ids are stored in the recents preference in one call; for example, ids a
 * and b give /v1/gifs?ids=a,b.
 */
package com.qualezo.lib;

import java.io.IOException;
import java.util.List;

public class GifByIdsFetcher implements GifApi {
    @Override
    public GifQueryResult fetch(int offset, int limit) throws IOException {
        GifRequest request = new GifRequest();
        List ids = AppPreferences.getInstance().giphyRecentsPref.get();
        return request.load("/v1/gifs?ids=" + StringUtils.join(",", ids));
    }
}
