package com.qualezo.lib;

import java.io.File;

/**
 * One GIF of a result list. The parser fills the three renditions; {@link #resolveRenditions()}
 * then names their roles: the downsampled rendition is shown in the list (and downloaded to
 * {@link #file}), the still frame is the preview, and for sending the small (downsampled) or the
 * large (original) rendition is chosen, whichever fits the MMS size limit.
 */
public class ChangeEvent {
    public String id;
    public GifSize stillImage;
    public GifSize originalImage;
    public GifSize downsampledImage;

    public GifSize smallSize;
    public GifSize largeSize;
    public GifSize chosenSize;
    /** The rendition shown in the list and downloaded for it. */
    public GifSize media;
    public GifSize gifSize;
    public GifDetails preview;

    /** Download length of the chosen rendition, in bytes. */
    public long length;
    public File file;
    public File previewFile;

    /** Assigns the roles from the parsed renditions; called once the entry has been parsed. */
    public final void resolveRenditions() {
        smallSize = downsampledImage;
        largeSize = originalImage;
        media = downsampledImage;
        gifSize = downsampledImage;
        preview = stillImage;
    }

    /** Height of the shown rendition when drawn {@code width} pixels wide. */
    public int heightFor(int width) {
        return gifSize == null ? 0 : gifSize.heightFor(width);
    }

    @Override
    public String toString() {
        return "ChangeEvent[id=" + id + ",file=" + file + "]";
    }
}
