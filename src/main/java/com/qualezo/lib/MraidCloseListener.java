/*
 * Answers the close event of a CloseableLayout by calling f on the MraidController given at
 * construction.
 */
package com.qualezo.lib;

import com.mopub.common.CloseableLayout;
import com.mopub.mraid.MraidController;

public class MraidCloseListener implements CloseableLayout.OnCloseListener {
	public final MraidController controller;

	public MraidCloseListener(final MraidController controller) {
		this.controller = controller;
	}

	@Override
	public void onClose() {
		controller.f();
	}
}
