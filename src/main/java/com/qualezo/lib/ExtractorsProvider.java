/*
 * An extractor factory that ignores its controller argument and returns a single new Mp4Extractor
 * with flags 0, so only MP4 content can be extracted.
 */
package com.qualezo.lib;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;
import com.mopub.nativeads.NativeVideoController;

public class ExtractorsProvider implements ExtractorsFactory {
    public ExtractorsProvider(NativeVideoController nativeVideoController) {
    }

    @Override
    public Extractor[] createExtractors() {
        return new Extractor[]{new Mp4Extractor(0)};
    }
}
