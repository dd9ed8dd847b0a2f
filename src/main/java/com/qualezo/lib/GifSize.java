package com.qualezo.lib;

/**
 * One rendition of a GIF as the service lists it, plus its download size. {@link #size} is the
 * size the service states; {@link #contentLength} is what a HEAD request reported (0 = not asked
 * yet, -1 = the server sent no length).
 */
public class GifSize extends GifDetails {
    public int size;
    public long contentLength;

    /** The height this rendition has when drawn {@code width} pixels wide, keeping its ratio. */
    public int heightFor(int width) {
        if (this.width <= 0) {
            return this.height;
        }
        return (int) (((float) width / this.width) * this.height);
    }
}
