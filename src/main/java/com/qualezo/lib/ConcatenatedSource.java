/*
 * Joins two ThumbnailSource objects end to end: openStream chains first's stream and then second's
 * in a SequenceInputStream, opening both at once, and getLength adds their lengths.
 */
package com.qualezo.lib;

import java.io.InputStream;
import java.io.SequenceInputStream;

public class ConcatenatedSource implements ThumbnailSource
{
    public ThumbnailSource first;
    public ThumbnailSource second;

    public ConcatenatedSource(final ThumbnailSource first, final ThumbnailSource second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public InputStream openStream() {
        return new SequenceInputStream(this.first.openStream(), this.second.openStream());
    }

    @Override
    public long getLength() {
        return this.first.getLength() + this.second.getLength();
    }
}
