/*
 * Implements each MoPub scheme callback with an empty body, so every event is ignored.
 */
package com.qualezo.lib;

import com.mopub.common.UrlHandler;

public final class NoOpSchemeListener implements UrlHandler.MoPubSchemeListener {

	@Override
	public void onClose() {}

	@Override
	public void onFailLoad() {}

	@Override
	public void onCrash() {}

	@Override
	public void onFinishLoad() {}

}
