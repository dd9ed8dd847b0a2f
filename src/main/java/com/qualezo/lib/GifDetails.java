package com.qualezo.lib;

import java.net.URL;

/** Where one rendition of a GIF lives and how large it is drawn, in pixels. */
public class GifDetails {
    public URL url;
    public int width;
    public int height;

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[url=" + url + ",width=" + width + ",height=" + height + "]";
    }
}
