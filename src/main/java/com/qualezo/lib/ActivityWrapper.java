package com.qualezo.lib;

import android.app.Activity;
import android.content.Context;

public class ActivityWrapper extends BaseActivityHolder {
	@Override
	public Context getContext() {
		return getActivity();
	}
	
	/**
	 * Also false when no activity is attached.
	 */
	public boolean isActivityFinishing() {
		Activity a = getActivity();
		return a != null && a.isFinishing();
	}
}
