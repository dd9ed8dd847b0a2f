/*
 * Reaches the support FragmentManager of a stored FragmentHostCallback to find fragments by tag
 * and to flush pending transactions, building a new FragmentController on every call.
 */
package com.qualezo.lib;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentController;
import androidx.fragment.app.FragmentHostCallback;

public class FragmentManagerWrapper {

	public final FragmentHostCallback<?> fragmentHost;

	public FragmentManagerWrapper(FragmentHostCallback<?> host) {
		fragmentHost = host;
	}

	public Fragment findFragmentByTag(String tag) {
		return FragmentController.createController(fragmentHost).getSupportFragmentManager().findFragmentByTag(tag);
	}

	public void executePendingTransactions() {
		FragmentController.createController(fragmentHost).getSupportFragmentManager().executePendingTransactions();
	}
}
