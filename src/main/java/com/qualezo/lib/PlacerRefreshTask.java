/*
 * Runnable for a stream ad placer: does nothing when a(placer) is false, otherwise calls b(placer)
 * and then a(placer, false).
 */
package com.qualezo.lib;

import com.mopub.nativeads.MoPubStreamAdPlacer;

public class PlacerRefreshTask implements Runnable {
	public final MoPubStreamAdPlacer placer;

	public PlacerRefreshTask(final MoPubStreamAdPlacer placer) {
		this.placer = placer;
	}

	@Override
	public void run() {
		if (!MoPubStreamAdPlacer.a(placer)) {
			return;
		}

		MoPubStreamAdPlacer.b(placer);
		MoPubStreamAdPlacer.a(placer, false);
	}
}
