package com.qualezo.lib;

/**
 * A source of scratch char buffers; {@link CharArrayPool} hands out one buffer per thread.
 */
public interface CharBufferSource {
}
