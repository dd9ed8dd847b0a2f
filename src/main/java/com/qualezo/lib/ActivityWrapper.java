/*
 * A list fragment that treats its hosting activity as its context and reports whether that
 * activity is finishing.
 */
package com.qualezo.lib;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.ListFragment;

public class ActivityWrapper extends ListFragment {
	@Override
	public Context getContext() {
		return getActivity();
	}
	
	public boolean isActivityFinishing() {
		Activity a = getActivity();
		return a != null && a.isFinishing();
	}
}
