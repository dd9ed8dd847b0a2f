package com.qualezo.lib;

/**
 * A source with no GIFs at all, asked nothing over the network: its one page is empty and says
 * the whole list has 0 results, so paging stops at once and the list shows "no more results".
 */
public class EmptyGifApi implements GifApi {
    @Override
    public GifQueryResult fetch(int offset, int limit) {
        GifQueryResult result = new GifQueryResult();
        result.offset = offset;
        result.count = 0;
        result.totalCount = 0;
        return result;
    }
}
