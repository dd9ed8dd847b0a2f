package com.qualezo.lib;

import android.content.Context;
import android.content.Intent;

import com.cung.gintext.hollow.R;

public class IntentLauncher2 {

	public Intent intent;
	public int errorMessageRes = -1;
	public int pendingCode = -1, pendingFlag = -1;
	public Context context;

	public IntentLauncher2(Context context) {
		this.context = context;
	}

	public void openIntent() {
		IntentLauncher launcher = (IntentLauncher) ResultRegistry.instance.forContext(context);
		launcher.waiting = true;
		// -1 means no custom message, so the default string is used. The registry entry for this
		// context must be an IntentLauncher, because it is cast.
		launcher.errorResId = errorMessageRes == -1 ? R.string.integration_cant_view_url : errorMessageRes;
		launcher.launch(intent);
	}

	/** What the intent does, when the caller tells kinds apart: see the TYPE_ constants. */
	public static final int TYPE_VIEW_CONTACT = 0;
	public static final int TYPE_ADD_CONTACT = 1;
	public int type = -1;

	/** Same as openIntent. */
	public void launch() {
		openIntent();
	}
}
