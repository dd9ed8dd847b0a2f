package com.qualezo.lib;

import com.qualezo.lib.ui.common.gif.GifExtractor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * What a GIF animation plays: where its bytes come from and how large its frames need to be.
 * Frames are decoded no larger than needed to cover {@link #size}.
 */
public class GifAnimationSpec {

    /** Opens the GIF's bytes; null when they cannot be had, which ends the playback. */
    public interface DataSource {
        InputStream open();
    }

    /** The source the bytes come from, compared by {@link StreamUtils#isSameSource}; may be null. */
    public final ThumbnailSource source;
    public final DataSource dataSource;
    public final Size size;
    public final GifExtractor.Options options;

    /** Plays the bytes of a stored part or attachment. */
    public GifAnimationSpec(StreamSource data, Size size) {
        this.source = data instanceof ThumbnailSource ? (ThumbnailSource) data : null;
        this.dataSource = data::openStream;
        this.size = size;
        this.options = new GifExtractor.Options(size.width, size.height);
    }

    /**
     * Plays a GIF of a search result: its downloaded file when it is there, otherwise the shown
     * rendition from the network.
     */
    public GifAnimationSpec(ChangeEvent event, Size size) {
        final File file = event.file;
        final GifSize rendition = event.gifSize;
        this.source = file != null ? new FileImageSource(file) : null;
        this.dataSource = () -> {
            try {
                if (file != null && file.exists()) {
                    return new FileImageSource(file).openStream();
                }
                URL url = rendition == null ? null : rendition.url;
                return url == null ? null : url.openStream();
            } catch (IOException e) {
                Logger3.d("Txtr:gif", "%s: open failed: %s", event, e);
                return null;
            }
        };
        this.size = size;
        this.options = new GifExtractor.Options(size.width, size.height);
    }

    @Override
    public String toString() {
        return "GifAnimationSpec[source=" + source + ",size=" + size + "]";
    }
}
