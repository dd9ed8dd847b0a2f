/*
 * Codec selector that keeps only the first decoder info MediaCodecUtil reports for the given
 * arguments, or none when it reports none.
 */
package com.qualezo.lib;

import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;

import java.util.Collections;
import java.util.List;

public final class FirstResultSelector implements MediaCodecSelector {
    @Override
    public List<MediaCodecInfo> getDecoderInfos(String searchText, boolean last, boolean tunneling) throws MediaCodecUtil.DecoderQueryException {
        final List<MediaCodecInfo> matchList = MediaCodecUtil.getDecoderInfos(searchText, last, tunneling);
        // Both results come from Collections' empty and singleton lists, which reject
        // modification, so callers cannot add to them.
        if (matchList.isEmpty()) {
            return Collections.emptyList();
        } else {
            return Collections.singletonList(matchList.get(0));
        }
    }

    public MediaCodecInfo parseDefault() throws MediaCodecUtil.DecoderQueryException {
        return MediaCodecUtil.getDecryptOnlyDecoderInfo();
    }
}
