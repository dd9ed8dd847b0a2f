package com.qualezo.lib;

import java.io.IOException;

/** The GIFs trending now; shown when the user has not searched. */
public class SpinnerGifApi implements GifApi {
    @Override
    public GifQueryResult fetch(int offset, int limit) throws IOException {
        return new GifRequest().load("/v1/gifs/trending?limit=" + limit + "&offset=" + offset);
    }
}
