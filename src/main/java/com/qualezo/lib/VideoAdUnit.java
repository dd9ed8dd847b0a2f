/*
 * Ad unit that reports VIDEO as both its ad format and its media type, leaving all other behavior
 * to BaseAdUnit.
 */
package com.qualezo.lib;

import android.content.Context;

public class VideoAdUnit extends BaseAdUnit
{
    public VideoAdUnit(final Context context, final String adUnitId, final WebConfig pArams) {
        super(context, adUnitId, pArams);
    }

    @Override
	public AdFormat2 getAdFormat() {
        return AdFormat2.VIDEO;
    }

    @Override
	public AdMediaType getMediaType() {
        return AdMediaType.VIDEO;
    }
}
