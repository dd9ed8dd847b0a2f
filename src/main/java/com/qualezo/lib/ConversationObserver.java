/*
 * Sets a pending flag when observed content changes. It restarts a half-second delay on each
 * activity event, then posts one refresh event on the main-looper bus if the flag was set.
 */
package com.qualezo.lib;

import android.content.Context;
import android.os.Handler;

import com.qualezo.lib.ui.main.App;

public class ConversationObserver extends ContentObserverBase implements Runnable {
	public boolean pending;

	public ConversationObserver(Context context) {
		super(context, new Handler(context.getApplicationContext().getMainLooper()));
		App.getBus().register(this, false, 0);
	}

	@Override
	public void onChange(boolean selfChange) {
		pending = true;
	}
	
	public static class RefreshEvent extends BaseEvent {
	}
	
	// Restarts the delay on every event, so a refresh only runs once things settle
	public void onEventMainThread(ActivityEventBus.ActivityEvent ev) {
		App.app.cancelPosts(this);
		App.app.post(this, 500L);
	}

	@Override
	public void run() {
		// The flag is cleared before posting, so a further refresh needs a new onChange first.
		if (pending) {
			pending = false;
			App.getBus().post(new RefreshEvent());
		}
	}
}
